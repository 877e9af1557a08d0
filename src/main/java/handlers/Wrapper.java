/*
 * Holds one object unchanged so it can be passed around.
 */
package handlers;

public final class Wrapper {
   public final Object wrapped;

   public Wrapper(Object wrapped) {
      this.wrapped = wrapped;
   }
}
