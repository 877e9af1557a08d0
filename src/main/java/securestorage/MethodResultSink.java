/*
 * Receives the outcome of a method call: a result, an error or not implemented.
 */
package securestorage;

public interface MethodResultSink {
   void success(Object result);

   void error(String code, String message, Object details);

   void notImplemented();
}
