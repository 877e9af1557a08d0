/*
 * Function chosen by role: role 18 maps any object to its class's simple name, e.g. a String gives
 * String; other roles throw IllegalStateException, and a null input throws NullPointerException.
 */
package support;

import java.util.function.Function;

public final class Mapper implements Function<Object, Object> {
   public final int role;

   public Mapper(int role) {
      this.role = role;
   }

   @Override
   public Object apply(Object value) {
      switch (role) {
         case 18:
            return value.getClass().getSimpleName();
         default:
            throw new IllegalStateException("No mapping for role " + role);
      }
   }
}
