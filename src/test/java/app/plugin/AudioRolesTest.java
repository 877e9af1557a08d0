/*
 * Robolectric tests that check what several dispatcher constructors and methods wire up: the audio
 * stage chain, device id updates on an output sink, offloaded stream events, the shared loader
 * instance, loudness codec tracking, and reference release for periods. Most checks read the
 * dispatcher's primary, secondary and tertiary fields, or private platform fields through
 * reflection.
 */
package app.plugin;

import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.*;

import android.companion.virtual.*;
import android.media.*;
import audio.*;
import audioproc.*;
import audiosink.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@org.junit.runner.RunWith(RobolectricTestRunner.class)
public class AudioRolesTest {
   /**
    * Creates a decoder of the given type and configures it with a two-channel format at sample
    * rate 1.
    */
   static MediaCodec codec(String m) throws Exception {
      var c = MediaCodec.createDecoderByType(m);
      c.configure(MediaFormat.createAudioFormat(m, 1, 2), null, null, 0);
      return c;
   }

   /**
    * Gathers every codec held in the private map of the controller in tertiary, and asserts that
    * both this set and the dispatcher's primary equal exactly the given codecs.
    */
   static void tracks(PluginDispatcher d, Object... c) {
      var r = new HashSet();
      ((Map<?, Set>) getField(d.tertiary, "mMediaCodecs")).values().forEach(r::addAll);
      assertEquals(Set.of(c), r);
      assertEquals(r, d.primary);
   }

   @Test
   public void stages() {
      AudioStage a = new ChainStage(), b = new ChainStage();
      var d = new PluginDispatcher(new AudioStage[]{a, b});
      var s = (SpeedStage) d.tertiary;
      var n = StageFormat.NOT_SET;
      // The given stages come first, followed by the chain stage from secondary and the speed
      // stage from tertiary.
      assertArrayEquals(new Object[]{a, b, (ChainStage) d.secondary, s}, (AudioStage[]) d.primary);
      // A fresh speed stage has speed and pitch 1, a pending sample rate of -1, and every format
      // unset.
      assertEquals(List.of(1F, 1F, -1, n, n, n, n), List.of(s.speed, s.pitch, s.pendingSampleRate,
            s.pendingInputFormat, s.pendingOutputFormat, s.inputFormat, s.outputFormat));
      // Both buffers start as the shared empty buffer.
      assertTrue(s.buffer == AudioStage.EMPTY_BUFFER && s.outputBuffer == s.buffer);
   }

   @Test
   public void deviceId() {
      var app = RuntimeEnvironment.getApplication();
      var sink = new OutputSink(new mediautil.Clock(), app.getMainLooper());
      // The dispatcher is built only for its effect on the sink; no reference is kept.
      new PluginDispatcher(sink, app);
      int id = app.getSystemService(VirtualDeviceManager.class).createVirtualDevice(1, null).getDeviceId();
      app.updateDeviceId(id);
      // The id changes only after the main looper runs, so the update arrives through a posted
      // message.
      assertEquals(0, sink.deviceId);
      ShadowLooper.idleMainLooper();
      assertEquals(id, sink.deviceId);
   }

   @Test
   public void streamEvent() {
      var f = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build();
      ShadowAudioSystem.setDirectPlaybackSupport(f, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build(),
            AudioManager.DIRECT_PLAYBACK_OFFLOAD_SUPPORTED);
      var h = new AudioTrackHolder(new AudioTrack.Builder().setAudioFormat(f).setOffloadedPlayback(true).build());
      new PluginDispatcher(h);
      android.os.Handler e = getField(h.audioTrack, "mStreamEventHandler");
      // Simulates a stream event with 512 in arg1; the value reaches requestedBytes only after the
      // main looper is idled.
      e.dispatchMessage(e.obtainMessage(9, 512, 0));
      ShadowLooper.idleMainLooper();
      assertEquals(512, h.requestedBytes);
   }

   @Test
   public void instance() {
      // Clearing the shared instance makes getInstance build a new one, and the second call must
      // return that same object.
      PluginDispatcher.sharedInstance = null;
      var d = PluginDispatcher.getInstance();
      assertSame(d, PluginDispatcher.getInstance());
      var l = (loader.EngineLoader) d.primary;
      // The loader's executor must be the very object held in the dispatcher's tertiary.
      assertTrue(l.flutterJni != null && l.executor == d.tertiary);
      assertEquals(13, ((support.Operation) d.secondary).role);
   }

   @Test
   public void loudness() throws Exception {
      // Adds a codec entry to the shadow codec list before the decoders are created.
      ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("a").build());
      MediaCodec aac = codec("audio/mp4a-latm"), mp3 = codec("audio/mpeg");
      var d = new PluginDispatcher(0);
      ((HashSet) d.primary).addAll(List.of(aac, mp3));
      // After configuring with session 1, only the mp4a decoder remains tracked, in the controller
      // and in primary alike.
      d.configureLoudness(1);
      Map old = getField(d.tertiary, "mMediaCodecs");
      tracks(d, aac);
      d.configureLoudness(2);
      // Reconfiguring with another session empties the old controller's map and carries the
      // tracked codec over to the new one.
      assertTrue(old.isEmpty());
      // Removing an untracked codec changes nothing; removing the last tracked one leaves both
      // sets empty.
      d.removeCodec(mp3);
      tracks(d, aac);
      d.removeCodec(aac);
      tracks(d);
   }

   @Test
   public void release() {
      var k = new tracks.TrackKey();
      var r = new RefCount();
      // The counted key k starts with two references; p maps to k, while q maps to a key that has
      // no entry.
      r.references = 2;
      var s = new SinkState();
      s.entries.put(k, r);
      var d = new PluginDispatcher(s, k);
      media.PeriodId p = new media.PeriodId(), q = new media.PeriodId();
      ((HashMap) d.primary).putAll(Map.of(p, k, q, new tracks.TrackKey()));
      // The first release drops p and one reference; releasing p again throws because the mapping
      // is gone.
      d.releasePeriod(p);
      assertThrows(NullPointerException.class, () -> d.releasePeriod(p));
      // Releasing q, whose key has no entry, leaves the count at 1.
      d.releasePeriod(q);
      assertEquals(1, r.references);
   }
}
