/*
 * Asynchronous outcome callback carrying either a success value or an exception.
 */
package securestorage;

public interface ResultCallback {
   void onSuccess(Object value);

   void onError(Exception error);
}
