/*
 * Holds speed and pitch, pending and active input and output formats, working buffers and a
 * pending sample rate for an audio stage. It has no behavior of its own.
 */
package audioproc;

import java.nio.ByteBuffer;

public final class SpeedStage implements AudioStage {
   public float speed;
   public float pitch;
   public StageFormat pendingInputFormat;
   public StageFormat pendingOutputFormat;
   public StageFormat inputFormat;
   public StageFormat outputFormat;
   public ByteBuffer buffer;
   public ByteBuffer outputBuffer;
   public int pendingSampleRate;
}
