/*
 * I/O exception that carries a sequence of sniff failures alongside its message.
 */
package source;

public final class UnrecognizedFormatException extends java.io.IOException {
   public final collect.RegularSeq sniffFailures;

   public UnrecognizedFormatException(String message, collect.RegularSeq sniffFailures) {
      super(message);
      this.sniffFailures = sniffFailures;
   }
}
