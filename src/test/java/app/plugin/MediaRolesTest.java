/*
 * Checks the media roles behind PluginDispatcher's constructors: a cue timeline built from timed
 * subtitle cues, and an extractor chosen by sniffing the first byte. It also covers a section
 * reader writing samples to a track output, a line reader that skips blank lines, and a segment
 * URL template. Each test builds its own PluginDispatcher through a different constructor and
 * checks only what that role returns, so the tests share no state.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.net.Uri;
import cues.SubtitleCue;
import extractor.StreamExtractor;
import extractor.StreamInput;
import format.TrackFormat;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import mediautil.ByteArrayBuffer;
import mediautil.TimeOffsetTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import source.ProgressiveOutput;
import source.UnrecognizedFormatException;
import subtitles.TimedCue;

@RunWith(RobolectricTestRunner.class)
public class MediaRolesTest {
   /**
    * Only the line varies between cues. Cues passed with -Float.MAX_VALUE come back from getCues
    * with lines -1 and -2, while a cue with a set line comes back unchanged.
    */
   private static TimedCue cue(float line, long startUs, long endUs) {
      return new TimedCue(new SubtitleCue("c", null, null, null, line, 0, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 0),
            startUs, endUs);
   }

   @Test
   public void cueTimeline() {
      TimedCue positioned = cue(0.5F, 1_000_000, 4_000_000);
      PluginDispatcher timeline = new PluginDispatcher(new ArrayList<>(Arrays.asList(positioned,
            cue(-Float.MAX_VALUE, 1_000_000, 3_000_000), cue(-Float.MAX_VALUE, 0, 2_000_000))));
      // Each cue adds its start and its end, and duplicates are kept. Sorted, that gives 0,
      // 1_000_000, 1_000_000, 2_000_000, 3_000_000, 4_000_000, which is six entries.
      assertEquals(6, timeline.size());
      List cues = timeline.getCues(1_500_000);
      // At 1_500_000 all three cues are live; the cue with a set line is returned as the same
      // object and first, and the other two follow with lines -1 and -2.
      assertSame(positioned.cue, cues.get(0));
      assertEquals(-1F, ((SubtitleCue) cues.get(1)).line, 0);
      assertEquals(-2F, ((SubtitleCue) cues.get(2)).line, 0);
      // The cue ending at 2_000_000 is no longer returned at 2_000_000, so an end time is
      // exclusive.
      assertEquals(2, timeline.getCues(2_000_000).size());
      // findIndex gives the first index with a strictly later time. After 0 that is 1; after
      // 1_000_000 it skips both equal entries to 3; after the last time, 4_000_000, it gives -1.
      assertEquals(1, timeline.findIndex(0));
      assertEquals(3, timeline.findIndex(1_000_000));
      assertEquals(1_000_000L, timeline.getTimestamp(1));
      assertEquals(-1, timeline.findIndex(4_000_000));
      // Index 6 is one past the six timestamps, so getTimestamp rejects it.
      assertThrows(IllegalArgumentException.class, () -> timeline.getTimestamp(6));
   }

   /**
    * Accepts a stream only if its first byte, read by peeking, equals magic. It keeps the output
    * given to init, so a test can see which extractor was chosen.
    */
   static class Sniffer implements StreamExtractor {
      final byte magic;
      ProgressiveOutput output;

      Sniffer(int magic) {
         this.magic = (byte) magic;
      }

      public boolean sniff(StreamInput input) throws EOFException {
         byte[] head = new byte[1];
         input.peekFully(head, 0, 1);
         return head[0] == magic;
      }

      /**
       * UnrecognizedFormatException collects these strings in sniffFailures, one list per
       * rejecting extractor, in extractor order.
       */
      public List sniffFailureDetails() {
         return Arrays.asList("not " + magic);
      }

      public void init(ProgressiveOutput output) {
         this.output = output;
      }
   }

   /**
    * The failure message lists extractors by simple class name, so these subclasses appear in it
    * as A and B.
    */
   static class A extends Sniffer {
      A() {
         super(1);
      }
   }

   static class B extends Sniffer {
      B() {
         super(2);
      }
   }

   /**
    * Always writes first at offset and reports one byte read, whatever length is asked for, so any
    * sniff sees that byte.
    */
   private static datasource.DataReader reader(int first) {
      return (target, offset, length) -> {
         target[offset] = (byte) first;
         return 1;
      };
   }

   @Test
   public void extraction() throws Exception {
      Sniffer a = new A();
      Sniffer b = new B();
      PluginDispatcher extraction = new PluginDispatcher((uri, headers) -> new StreamExtractor[]{a, b});
      // Before any extract call getTotalBytes reports -1.
      assertEquals(-1, extraction.getTotalBytes());
      ProgressiveOutput output = (id, type) -> null;
      extraction.extract(reader(2), Uri.EMPTY, null, 0, 10, output);
      // The reader's byte 2 matches only B, so B becomes the chosen extractor and receives the
      // output through init.
      assertSame(b, extraction.secondary);
      assertSame(output, b.output);
      // The second call passes a null reader and must keep b as the chosen extractor; afterwards
      // getTotalBytes reports 5.
      extraction.extract(null, Uri.EMPTY, null, 5, 10, output);
      assertSame(b, extraction.secondary);
      assertEquals(5, extraction.getTotalBytes());

      Sniffer only = new A();
      // With a single extractor and a null reader, that extractor is still initialized with the
      // output.
      new PluginDispatcher((uri, headers) -> new StreamExtractor[]{only}).extract(null, Uri.EMPTY, null, 0, 1, output);
      assertSame(output, only.output);

      // Byte 3 matches neither extractor. The exception names both in order and carries each one's
      // sniffFailureDetails.
      UnrecognizedFormatException e = assertThrows(UnrecognizedFormatException.class,
            () -> new PluginDispatcher((uri, headers) -> new StreamExtractor[]{new A(), new B()}).extract(reader(3),
                  Uri.EMPTY, null, 0, 1, output));
      assertEquals("None of the available extractors (A, B) could read the stream.", e.getMessage());
      assertEquals(Arrays.asList("not 1", "not 2"), e.sniffFailures);
   }

   @Test
   public void sectionReader() {
      // The MIME type is given in mixed case; the format below carries it lowercased.
      PluginDispatcher reader = new PluginDispatcher("Application/X-SCTE35");
      List<Object> out = new ArrayList<>();
      TimeOffsetTracker tracker = new TimeOffsetTracker(-9223372036854775807L);
      tsreader.TrackIds ids = new tsreader.TrackIds(3, 1);
      reader.prepareOutput(tracker, (id, type) -> {
         // Records id * 10 + type, so the single value 35 checked below carries both.
         out.add(id * 10 + type);
         return new extractor.SampleOutput() {
            public void format(TrackFormat format) {
               out.add(format);
            }

            public void sampleData(int length, ByteArrayBuffer data) {
               out.add(length);
            }

            public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
               out.add(timeUs);
            }
         };
      }, ids);
      // prepareOutput asks for the track once and sends its format at once, so out holds exactly
      // the id and the format before any sample.
      TrackFormat format = (TrackFormat) out.get(1);
      assertEquals(35, out.get(0));
      assertEquals("video/mp2t", format.containerMimeType);
      assertEquals("application/x-scte35", format.sampleMimeType);
      // The tracker still holds its initial time, so this sample writes nothing and out keeps only
      // its first two entries.
      reader.feedSample(new ByteArrayBuffer(new byte[4]));
      assertEquals(2, out.size());
      tracker.lastTimeUs = 100;
      tracker.offsetUs = 7;
      reader.feedSample(new ByteArrayBuffer(new byte[4]));
      reader.feedSample(new ByteArrayBuffer(new byte[2]));
      // Once a time is known the format is sent again with subsampleOffsetUs 7. Each sample is
      // then written as its length followed by a time of 100 + 7 = 107; the format is not repeated
      // for the second sample.
      assertEquals(7L, ((TrackFormat) out.get(2)).subsampleOffsetUs);
      assertEquals(Arrays.asList(4, 107L, 2, 107L), out.subList(3, 7));
      assertThrows(IllegalStateException.class, () -> new tsreader.TrackIds(0, 1).verifyGenerated());
   }

   @Test
   public void lineReader() throws Exception {
      PluginDispatcher lines = new PluginDispatcher(new ArrayDeque<>(Arrays.asList(" kept ")),
            new BufferedReader(new StringReader("  \n b \n")));
      assertEquals(" kept ", lines.nextLine());
      assertEquals("b", lines.nextLine());
      assertFalse(lines.hasNextLine());
      // Once both sources are used up, hasNextLine is false and nextLine throws
      // NoSuchElementException.
      assertThrows(NoSuchElementException.class, lines::nextLine);
   }

   @Test
   public void segmentUrl() {
      // Pieces alternate with identifiers 1 to 4, and each identifier has a format (null means the
      // value as is). The worked URL is "a/" + "v1" + "/s" + "7" + "-" + "00300" (%05d) + "-" +
      // "ff" (%x) + ".m4s".
      PluginDispatcher template = new PluginDispatcher(new ArrayList<>(Arrays.asList("a/", "/s", "-", "-", ".m4s")),
            new ArrayList<>(Arrays.asList(1, 2, 3, 4)), new ArrayList<>(Arrays.asList(null, "%d", "%05d", "%x")), 0);
      assertEquals("a/v1/s7-00300-ff.m4s", template.buildUrl("v1", 7, 300, 255));
   }
}
