/*
 * Holds many unrelated platform and media helpers in one class, chosen by the constructor that
 * builds each instance. Each constructor fixes a role number and stores its collaborators in three
 * untyped slots, primary, secondary and tertiary. The methods cast those slots back to the types
 * that constructor put there, so a method works only on an instance built by the matching
 * constructor. The roles cover timed subtitle cues, asynchronous preference access, Flutter key,
 * accessibility and event channels, media extractor sniffing, MPEG-TS sample output, font and
 * drawable loading, a line reader and a chain of secure storage callbacks. In that chain,
 * onSuccess and onError switch on the role and hand results to the next instance.
 */
package app.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.Key;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The role decides which slot layout is valid. Only onSuccess, onError and the int constructor
 * branch on it; every other method assumes its own layout without checking.
 */
public final class PluginDispatcher implements SharedPreferencesAsyncApi, flow.ValueFlow, securestorage.ResultCallback,
      messaging.BinaryHandler, subtitle.CueTimeline, tsreader.SampleReader {
   /**
    * Set only by getInstance, which fills it once with a role 11 instance and returns that same
    * instance on later calls.
    */
   public static PluginDispatcher sharedInstance;

   /**
    * Final and assigned by every constructor, so an instance keeps one slot layout for its whole
    * life.
    */
   public final int role;

   /**
    * Slot meaning depends on the role. For example, it holds the Context for the preferences role,
    * the unmodifiable cue list for the cue role and the responder array for the keyboard role.
    */
   public Object primary;

   public Object secondary;

   public Object tertiary;

   /**
    * Builds a cue timeline. The list is copied into an unmodifiable snapshot, each cue's start and
    * end go into an interleaved array, and a sorted copy of all boundaries is made. Example: cues
    * [0,5) and [3,8) give secondary {0,5,3,8} and tertiary {0,3,5,8}.
    */
   public PluginDispatcher(ArrayList list) {
      role = 24;
      primary = Collections.unmodifiableList(new ArrayList<>(list));
      // Two entries per cue, so cue i owns indices 2i (start) and 2i+1 (end). getCues depends on
      // this pairing.
      secondary = new long[list.size() * 2];

      for (int i = 0; i < list.size(); i++) {
         subtitles.TimedCue timedCue = (subtitles.TimedCue) list.get(i);
         int index = i * 2;
         long[] times = (long[]) secondary;
         times[index] = timedCue.startTimeUs;
         times[index + 1] = timedCue.endTimeUs;
      }

      // The interleaved array stays unsorted so cue pairs remain intact, while the sorted copy
      // serves findIndex, getTimestamp and size.
      long[] times = (long[]) secondary;
      long[] sortedTimes = Arrays.copyOf(times, times.length);
      tertiary = sortedTimes;
      // Sorting after the assignment to tertiary is fine, because tertiary refers to the same
      // array object that gets sorted.
      Arrays.sort(sortedTimes);
   }

   /**
    * Sets up the accessibility role. A second instance acts as the channel on the
    * "flutter/accessibility" name, and this instance handles its messages through a Link. The JNI
    * object in secondary is what the two semantics-action methods forward to.
    */
   public PluginDispatcher(engine.EngineMessenger messenger, FlutterJNI flutterJni) {
      role = 18;
      bridge.Link handler = new bridge.Link(17, this);
      // The four-argument constructor stores messenger, channel name and codec in primary,
      // secondary and tertiary. setMessageHandler and sendMessage read them in that order.
      PluginDispatcher channel = new PluginDispatcher(messenger, "flutter/accessibility", messaging.DefaultCodec.INSTANCE, 20);
      primary = channel;
      channel.setMessageHandler(handler);
      secondary = flutterJni;
   }

   /**
    * Sets up the preferences role. The two getClass calls fail fast with NullPointerException on a
    * null argument. The value from limited(1) is the context that every preferences call below
    * passes to runIn.
    */
   public PluginDispatcher(Context context, config.StringListEncoder listEncoder) {
      role = 0;
      context.getClass();
      listEncoder.getClass();
      primary = context;
      secondary = listEncoder;
      tertiary = dispatch.IoPool.INSTANCE.limited(1);
   }

   /**
    * Sets up the keyboard role. Key events go first to the two responders; the host is used when
    * an event must be redispatched.
    */
   public PluginDispatcher(keys.KeyboardHost host) {
      role = 12;
      // Holds the events this instance is redispatching. handleKeyEvent and redispatchKey use it
      // to recognise an event that comes back to them.
      secondary = new HashSet<>();
      tertiary = host;
      keys.HostView view = (keys.HostView) host;
      primary = new keys.KeyResponder[]{new keys.ChannelResponder(view.getBinaryMessenger()),
            new playback.Combo(new keychannel.KeyChannel(view.getBinaryMessenger()))};
      // Makes this instance the target of a Link built on the host's messenger.
      new bridge.Link(view.getBinaryMessenger()).target = this;
   }

   /**
    * Builds an audio stage chain: the caller's stages in order, then chainStage, then speedStage.
    * Example: two caller stages give a four-element array with chainStage at index 2 and
    * speedStage at index 3.
    */
   public PluginDispatcher(audioproc.AudioStage[] stages) {
      role = 17;
      audio.ChainStage chainStage = new audio.ChainStage();
      audioproc.SpeedStage speedStage = new audioproc.SpeedStage();
      // A speed and pitch of 1.0 leave the audio unchanged until they are set otherwise. All
      // formats start as NOT_SET and both buffers as EMPTY_BUFFER.
      speedStage.speed = 1.0F;
      speedStage.pitch = 1.0F;
      audioproc.StageFormat notSet = audioproc.StageFormat.NOT_SET;
      speedStage.pendingInputFormat = notSet;
      speedStage.pendingOutputFormat = notSet;
      speedStage.inputFormat = notSet;
      speedStage.outputFormat = notSet;
      speedStage.outputBuffer = speedStage.buffer = audioproc.AudioStage.EMPTY_BUFFER;
      speedStage.pendingSampleRate = -1;
      audioproc.AudioStage[] chain = new audioproc.AudioStage[stages.length + 2];
      primary = chain;
      System.arraycopy(stages, 0, chain, 0, stages.length);
      secondary = chainStage;
      tertiary = speedStage;
      chain[stages.length] = chainStage;
      chain[stages.length + 1] = speedStage;
   }

   /**
    * Sets up the event channel role. The channel is an instance laid out as messenger, name and
    * codec. This instance registers itself as the binary handler for that name, and
    * handleStreamRequest serves listen and cancel.
    */
   public PluginDispatcher(PluginDispatcher channel, handlers.Wrapper streamHandler) {
      role = 21;
      tertiary = channel;
      // Holds the currently open sink, or null when no stream is active. handleStreamRequest uses
      // getAndSet on it to tell a fresh listen from a replacement.
      secondary = new AtomicReference<>(null);
      primary = streamHandler;
      ((messaging.ChannelMessenger) channel.primary).setMessageHandler((String) channel.secondary, this);
   }

   /**
    * Listens for device ID changes on the given context. The context is held through a weak
    * reference so this listener does not keep it alive. The callback runs on a handler created for
    * the sink's playback looper.
    */
   public PluginDispatcher(audiosink.OutputSink sink, Context context) {
      role = 15;
      tertiary = sink;
      primary = new WeakReference<>(context);
      audiosink.DeviceIdListener listener = new audiosink.DeviceIdListener(this);
      secondary = listener;
      mediautil.HandlerWrapper handlerWrapper = sink.clock.createHandler(sink.playbackLooper, null);
      context.registerDeviceIdChangeListener(new audiosink.HandlerExecutor(0, handlerWrapper), listener);
   }

   /**
    * A role 11 instance starts with empty slots, which getInstance fills. Role 19 gets a
    * concurrent queue. Any other role gets a codec set and default codec settings, which
    * removeCodec and configureLoudness use along with the controller in tertiary.
    */
   public PluginDispatcher(int role) {
      this.role = role;
      switch (role) {
         case 11:
            return;
         case 19:
            primary = new ConcurrentLinkedQueue<>();
            return;
         default: {
            primary = new HashSet<>();
            secondary = playback.CodecSettings.DEFAULT;
            return;
         }
      }
   }

   /**
    * Sets up the extractor role. secondary holds the chosen extractor and stays null until extract
    * picks one; tertiary holds the input of the latest extract call.
    */
   public PluginDispatcher(extractor.ExtractorFactory factory) {
      role = 10;
      primary = factory;
   }

   /**
    * Wraps a styled attribute array. loadDrawable and loadFont resolve resources through the
    * context, and recycle releases the array.
    */
   public PluginDispatcher(Context context, TypedArray attributes) {
      role = 9;
      primary = context;
      secondary = attributes;
   }

   /**
    * Sets up the MPEG-TS sample reader. The initial track format is fixed to the "video/mp2t"
    * container and the normalized sample MIME type. prepareOutput publishes it and feedSample may
    * replace it.
    */
   public PluginDispatcher(String sampleMimeType) {
      role = 25;
      format.TrackFormatBuilder builder = new format.TrackFormatBuilder();
      builder.containerMimeType = format.MimeTypeUtil.normalize("video/mp2t");
      builder.sampleMimeType = format.MimeTypeUtil.normalize(sampleMimeType);
      primary = new format.TrackFormat(builder);
   }

   /**
    * Registers for stream events on the holder's audio track. The callback runs through the
    * handler stored in primary, and both objects are kept so they stay reachable for as long as
    * this instance is.
    */
   public PluginDispatcher(audio.AudioTrackHolder trackHolder) {
      role = 16;
      tertiary = trackHolder;
      Handler handler = mediautil.MediaUtil.createHandler(null);
      primary = handler;
      audio.StreamCallback callback = new audio.StreamCallback(this);
      secondary = callback;
      trackHolder.audioTrack.registerStreamEventCallback(new audiosink.HandlerExecutor(1, handler), callback);
   }

   /**
    * Sets up the window layout role. The lock guards the WeakHashMap of each activity's last
    * reported layout. Weak keys let an activity drop out of the map once nothing else refers to
    * it.
    */
   public PluginDispatcher(bridge.Link layoutSource) {
      role = 13;
      primary = layoutSource;
      secondary = new ReentrantLock();
      tertiary = new WeakHashMap<>();
   }

   /**
    * Maps period IDs to track keys so releasePeriod can find the reference count in the sink
    * state.
    */
   public PluginDispatcher(audiosink.SinkState state, tracks.TrackKey trackKey) {
      role = 14;
      tertiary = state;
      primary = new HashMap<>();
      secondary = trackKey;
   }

   /**
    * Sets up the line reader. Lines already queued in the deque are served before the reader is
    * consulted, and tertiary caches the next line.
    */
   public PluginDispatcher(ArrayDeque pendingLines, BufferedReader reader) {
      role = 26;
      secondary = pendingLines;
      primary = reader;
   }

   /**
    * Takes its arguments in a different order from the four-argument constructor: the first goes
    * to tertiary and the next two to primary and secondary. The boolean is ignored. The secure
    * storage steps rely on this order, e.g. (storage, forwarder, key, 3, false) matches what role
    * 3 reads.
    */
   public PluginDispatcher(Object third, Object first, Object second, int role, boolean unused) {
      this.role = role;
      primary = first;
      secondary = second;
      tertiary = third;
   }

   public PluginDispatcher(Object first, Object second, Object third, int role) {
      this.role = role;
      primary = first;
      secondary = second;
      tertiary = third;
   }

   /**
    * Expects a preferences-role instance whose primary is a Context.
    */
   public static final SharedPreferences getSharedPreferences(PluginDispatcher dispatcher,
         SharedPreferencesPigeonOptions options) {
      String fileName = options.getFileName();
      Context context = (Context) dispatcher.primary;
      // Without a file name, the default preferences file "<package>_preferences" is used. Both
      // branches open it in private mode.
      if (fileName == null) {
         // Example: a package "com.example.app" opens "com.example.app_preferences".
         return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
      }
      return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
   }

   /**
    * Builds the singleton lazily on first use. A loader that is neither initialized nor started
    * shares a new JNI object and a cached thread pool, and the same pool is kept in tertiary.
    */
   public static PluginDispatcher getInstance() {
      if (sharedInstance == null) {
         support.Operation jniFactory = new support.Operation(13);
         threads.PoolThreadFactory threadFactory = new threads.PoolThreadFactory();
         // The thread factory's counter starts at zero before any thread is created.
         threadFactory.count = 0;
         ExecutorService service = Executors.newCachedThreadPool(threadFactory);
         FlutterJNI jni = new FlutterJNI();
         loader.EngineLoader flutterLoader = new loader.EngineLoader();
         flutterLoader.initialized = false;
         flutterLoader.started = false;
         flutterLoader.flutterJni = jni;
         flutterLoader.executor = service;
         PluginDispatcher instance = new PluginDispatcher(11);
         instance.primary = flutterLoader;
         instance.secondary = jniFactory;
         instance.tertiary = service;
         sharedInstance = instance;
      }

      return sharedInstance;
   }

   /**
    * A codec that was never tracked is ignored. A tracked codec is dropped from the set and, when
    * a controller exists, from the controller.
    */
   public void removeCodec(MediaCodec codec) {
      if (((HashSet) primary).remove(codec)) {
         LoudnessCodecController controller = (LoudnessCodecController) tertiary;
         if (controller != null) {
            controller.removeMediaCodec(codec);
         }
      }
   }

   /**
    * Replaces the loudness controller for a new audio session. The old controller is closed and
    * cleared first, then every tracked codec is offered to the new one. Example: three tracked
    * codecs with one rejected leave two in the set.
    */
   public void configureLoudness(int sessionId) {
      LoudnessCodecController current = (LoudnessCodecController) tertiary;
      if (current != null) {
         current.close();
         tertiary = null;
      }
      LoudnessCodecController controller = playback.LoudnessSupport.createController(sessionId,
            new playback.LoudnessListener(this));
      tertiary = controller;
      Iterator iterator = ((HashSet) primary).iterator();
      while (iterator.hasNext()) {
         // Codecs the new controller rejects are no longer tracked.
         if (!controller.addMediaCodec((MediaCodec) iterator.next())) {
            iterator.remove();
         }
      }
   }

   /**
    * A null listener clears the channel's handler. Any other listener is wrapped in a Holder tied
    * to this channel before it is registered.
    */
   public void setMessageHandler(messaging.MessageListener listener) {
      String channelName = (String) secondary;
      ((messaging.ChannelMessenger) primary).setMessageHandler(channelName,
            listener == null ? null : new extractor.Holder(this, listener, 16, false));
   }

   /**
    * Collects from the upstream flow through a collector that applies the stored key and mapper to
    * each value. The coroutine suspension marker is passed straight back so the caller suspends;
    * otherwise Unit completes the call.
    */
   @Override
   public Object collect(flow.ValueCollector collector, Continuation continuation) {
      Object result = ((flow.ValueFlow) primary).collect(
            new MappingCollector(collector, (prefs.PreferenceKey) secondary, (ValueMapper) tertiary), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Searches the sorted boundary array built by the cue constructor.
    */
   @Override
   public int findIndex(long timeUs) {
      long[] times = (long[]) tertiary;
      int index = mediautil.MediaUtil.binarySearchCeil(times, timeUs, false);
      // A result equal to the array length lies past every boundary, which is reported as -1.
      if (index < times.length) {
         return index;
      }
      return -1;
   }

   /**
    * Forwards to the JNI object that the accessibility constructor put in secondary.
    */
   public void dispatchSemanticsAction2(int virtualViewId, io.flutter.view.AccessibilityBridge.Action action) {
      ((FlutterJNI) secondary).dispatchSemanticsAction(virtualViewId, action);
   }

   /**
    * Same forwarding as the method above, with a serializable argument passed along.
    */
   public void dispatchSemanticsActionWithArgs(int virtualViewId, io.flutter.view.AccessibilityBridge.Action action,
         Serializable args) {
      ((FlutterJNI) secondary).dispatchSemanticsAction(virtualViewId, action, args);
   }

   /**
    * Prepares extraction for one load. A new input wraps the reader at the given position each
    * time. The extractor is chosen only on the first call and reused afterwards without sniffing
    * or re-initialising. If only one extractor is offered, it is used without sniffing. Otherwise
    * the first whose sniff succeeds wins, and the failure details of the others are collected.
    */
   public void extract(datasource.DataReader reader, Uri uri, Map headers, long position, long length,
         source.ProgressiveOutput output) throws source.UnrecognizedFormatException {
      extractor.StreamInput input = new extractor.StreamInput(reader, position, length);
      // Stored before any early return so that getTotalBytes always reflects the latest input.
      tertiary = input;
      if (secondary != null) {
         return;
      }
      extractor.StreamExtractor[] extractors = ((extractor.ExtractorFactory) primary).createExtractors(uri, headers);
      int count = extractors.length;
      // The extractor count sizes the failure list builder.
      collect.SeqUtil.checkNonnegative("expectedSize", count);
      collect.SeqBuilder sniffFailures = new collect.SeqBuilder(count);
      if (extractors.length != 1) {
         for (extractor.StreamExtractor candidate : extractors) {
            try {
               if (candidate.sniff(input)) {
                  secondary = candidate;
                  break;
               }
               // Only candidates that ran sniff to the end without matching add failure details; a
               // candidate that hit end of stream adds none.
               sniffFailures.addAll(candidate.sniffFailureDetails());
            } catch (EOFException e) {
               // The stream ended while sniffing; try the next extractor.
            } finally {
               // Sniffing may only peek. Unless a candidate matched, the read position must still
               // equal the start, and the peek position is reset so the next candidate sees the
               // stream from the start.
               checks.Checks.checkState(secondary != null || input.position == position);
               input.peekPosition = 0;
            }
         }
         if (secondary == null) {
            // The message lists every candidate's name, separated by commas.
            String message = "None of the available extractors ("
                  + new text.ListJoiner(", ").join(collect.SeqUtil.transform(collect.ImmutableSeq.copyOf(extractors),
                        new support.Mapper(18)))
                  + ") could read the stream.";
            // Fails with NullPointerException on a null uri before the format exception is built.
            uri.getClass();
            collect.RegularSeq failures = sniffFailures.build();
            throw new source.UnrecognizedFormatException(message, failures);
         }
      } else {
         secondary = extractors[0];
      }
      ((extractor.StreamExtractor) secondary).init(output);
   }

   /**
    * Writes each payload as one key-frame sample. The time is the tracker's last time plus its
    * offset, or the tracker's first sample time when no last time is set. Example: last 1000 and
    * offset 500 give 1500. If the time or the offset is unset, the payload is dropped.
    */
   @Override
   public void feedSample(mediautil.ByteArrayBuffer data) {
      mediautil.TimeOffsetTracker tracker = (mediautil.TimeOffsetTracker) secondary;
      long sampleTimeUs;
      synchronized (tracker) {
         long lastTimeUs = tracker.lastTimeUs;
         // -9223372036854775807L marks an unset time.
         sampleTimeUs = lastTimeUs != -9223372036854775807L ? lastTimeUs + tracker.offsetUs : tracker.firstSampleTimeUs();
      }

      long offsetUs;
      // The offset is read again under the lock, because the tracker can change between the two
      // blocks.
      synchronized (tracker) {
         offsetUs = tracker.offsetUs;
      }

      if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
         format.TrackFormat current = (format.TrackFormat) primary;
         // When the tracker's offset no longer matches the stored format, a rebuilt format is
         // published before the sample, so the output sees the new offset first.
         if (offsetUs != current.subsampleOffsetUs) {
            format.TrackFormatBuilder builder = current.buildUpon();
            builder.subsampleOffsetUs = offsetUs;
            format.TrackFormat updated = new format.TrackFormat(builder);
            primary = updated;
            ((extractor.SampleOutput) tertiary).format(updated);
         }

         // The whole remaining payload becomes one sample: the size written by sampleData is the
         // size passed to sampleMetadata, at offset 0 with no crypto data.
         int size = data.bytesLeft();
         ((extractor.SampleOutput) tertiary).sampleData(size, data);
         ((extractor.SampleOutput) tertiary).sampleMetadata(sampleTimeUs, MediaCodec.BUFFER_FLAG_KEY_FRAME, size, 0,
               null);
      }
   }

   /**
    * Must run before feedSample: it stores the tracker and opens the output track. IDs are
    * generated and then verified, and the current format is emitted right away.
    */
   @Override
   public void prepareOutput(mediautil.TimeOffsetTracker tracker, extractor.ExtractorSink sink,
         tsreader.TrackIds trackIds) {
      secondary = tracker;
      trackIds.generate();
      trackIds.verifyGenerated();
      extractor.SampleOutput output = sink.track(trackIds.trackId, 5);
      tertiary = output;
      output.format((format.TrackFormat) primary);
   }

   @Override
   public Object clear(List list, SharedPreferencesPigeonOptions options, Continuation continuation) {
      // Operation variant 0 of the key list type clears entries. Any non-suspended result becomes
      // Unit.
      Object result = coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new KeyListOperation(this, options, list, null, 0), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Both argument checks keep index within 0 to size() - 1 of the sorted boundary array.
    */
   @Override
   public long getTimestamp(int index) {
      long[] times = (long[]) tertiary;
      checks.Checks.checkArgument(index >= 0);
      checks.Checks.checkArgument(index < times.length);
      return times[index];
   }

   /**
    * Fills a URL template. The fragment list has one more entry than the identifier list, and
    * fragment i is followed by a value chosen by identifier code i: 1 is the representation ID, 2
    * the segment number, 3 the bandwidth and 4 the time. Codes 2 to 4 are formatted with the
    * format string at the same index. Example: fragments ["seg-", ".m4s"], identifiers [2] and
    * format "%05d" with segment 7 give "seg-00007.m4s".
    */
   public String buildUrl(String representationId, long segmentNumber, int bandwidth, long time) {
      ArrayList formats = (ArrayList) tertiary;
      ArrayList identifiers = (ArrayList) secondary;
      StringBuilder builder = new StringBuilder();
      int i = 0;
      while (true) {
         int size = identifiers.size();
         ArrayList fragments = (ArrayList) primary;
         if (i >= size) {
            // After the last identifier, the extra trailing fragment ends the URL.
            return builder.append(fragments.get(identifiers.size())).toString();
         }
         builder.append(fragments.get(i));
         if (((Integer) identifiers.get(i)).intValue() == 1) {
            builder.append(representationId);
         } else if (((Integer) identifiers.get(i)).intValue() == 2) {
            builder.append(String.format(Locale.US, (String) formats.get(i), segmentNumber));
         } else if (((Integer) identifiers.get(i)).intValue() == 3) {
            builder.append(String.format(Locale.US, (String) formats.get(i), bandwidth));
         } else if (((Integer) identifiers.get(i)).intValue() == 4) {
            builder.append(String.format(Locale.US, (String) formats.get(i), time));
         }
         i++;
      }
   }

   /**
    * The read operations return runIn's result unchanged, whether it is a value or the suspension
    * marker; the variant number selects what is read.
    */
   @Override
   public Object getAll(List list, SharedPreferencesPigeonOptions options, Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new KeyListOperation(this, options, list, null, 1), continuation);
   }

   /**
    * ReadOperation variants 0 to 5 select the bool, double, int, encoded list, string and string
    * list readers, all for the one key.
    */
   @Override
   public Object getBool(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new ReadOperation(this, options, key, null, 0), continuation);
   }

   @Override
   public Object getDouble(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new ReadOperation(this, options, key, null, 1), continuation);
   }

   @Override
   public Object getInt(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new ReadOperation(this, options, key, null, 2), continuation);
   }

   @Override
   public Object getKeys(List list, SharedPreferencesPigeonOptions options, Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new KeyListOperation(this, options, list, null, 2), continuation);
   }

   @Override
   public Object getPlatformEncodedStringList(String key, SharedPreferencesPigeonOptions options,
         Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new ReadOperation(this, options, key, null, 3), continuation);
   }

   @Override
   public Object getString(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new ReadOperation(this, options, key, null, 4), continuation);
   }

   @Override
   public Object getStringList(String key, SharedPreferencesPigeonOptions options, Continuation continuation) {
      return coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new ReadOperation(this, options, key, null, 5), continuation);
   }

   /**
    * Scans every cue whose half-open interval [start, end) contains timeUs. Cues with a line
    * position are returned as they are, in list order. Cues without one are sorted and then
    * appended as copies with a computed line.
    */
   @Override
   public List getCues(long timeUs) {
      List timedCues = (List) primary;
      ArrayList result = new ArrayList<>();
      ArrayList unpositioned = new ArrayList<>();

      for (int i = 0; i < timedCues.size(); i++) {
         long[] times = (long[]) secondary;
         int index = i * 2;
         // End is exclusive, so a cue [0,5) is inactive at 5.
         if (times[index] <= timeUs && timeUs < times[index + 1]) {
            subtitles.TimedCue timedCue = (subtitles.TimedCue) timedCues.get(i);
            cues.SubtitleCue cue = timedCue.cue;
            // -Float.MAX_VALUE is the "no line set" marker.
            if (cue.line == -Float.MAX_VALUE) {
               unpositioned.add(timedCue);
            } else {
               result.add(cue);
            }
         }
      }

      // Sorting fixes the order in which unpositioned cues are assigned their lines.
      Collections.sort(unpositioned, new ordering.Comparators(14));

      // Cues without a line position are stacked from the bottom in order.
      for (int i = 0; i < unpositioned.size(); i++) {
         cues.SubtitleCue cue = ((subtitles.TimedCue) unpositioned.get(i)).cue;
         // The copy keeps every field except line and the value after it. The line is -1 for the
         // first unpositioned cue, -2 for the second, and so on.
         result.add(new cues.SubtitleCue(cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap, -1 - i, 1,
               cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size,
               cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees, cue.zIndex));
      }

      return result;
   }

   /**
    * Serves the event channel protocol. "listen" opens a new sink and first detaches any sink that
    * was already active. "cancel" detaches the active sink, or replies with an error when none is
    * open. Any other method gets a null reply.
    */
   @Override
   public void handleStreamRequest(ByteBuffer message, engine.BinaryReply reply) {
      AtomicReference activeSink = (AtomicReference) secondary;
      handlers.Wrapper streamHandler = (handlers.Wrapper) primary;
      PluginDispatcher channel = (PluginDispatcher) tertiary;
      messaging.CallCodec codec = (messaging.CallCodec) channel.tertiary;
      String channelName = (String) channel.secondary;
      String method = (String) codec.decodeCall(message).first;
      if (method.equals("listen")) {
         messaging.StreamSink sink = new messaging.StreamSink(this);
         // getAndSet installs the new sink and returns the previous one, so an open stream is
         // replaced. A failure while detaching the old one is only logged.
         if (activeSink.getAndSet(sink) != null) {
            try {
               playback.Combo target = (playback.Combo) ((handlers.Wrapper) streamHandler.wrapped).wrapped;
               target.sink = null;
               target.refresh();
            } catch (RuntimeException e) {
               Log.e("EventChannel#".concat(channelName), "Failed to close existing event stream", e);
            }
         }

         try {
            // The getClass calls throw NullPointerException on a missing handler; the catch below
            // turns that into an error reply.
            streamHandler.getClass();
            handlers.Wrapper sinkWrapper = new handlers.Wrapper(sink);
            handlers.Wrapper inner = (handlers.Wrapper) streamHandler.wrapped;
            inner.getClass();
            playback.Combo target = (playback.Combo) inner.wrapped;
            target.sink = sinkWrapper;
            target.refresh();
            reply.reply(codec.encodeSuccess(null));
         } catch (RuntimeException e) {
            // The sink slot is cleared after a failed open so that a later cancel reports no
            // active stream.
            activeSink.set(null);
            Log.e("EventChannel#".concat(channelName), "Failed to open event stream", e);
            reply.reply(codec.encodeError("error", e.getMessage(), null));
         }
      } else {
         if (!method.equals("cancel")) {
            reply.reply(null);
            return;
         }
         // Clearing the slot before detaching means a second cancel always gets the "no active
         // stream" error.
         if (activeSink.getAndSet(null) != null) {
            try {
               playback.Combo target = (playback.Combo) ((handlers.Wrapper) streamHandler.wrapped).wrapped;
               target.sink = null;
               target.refresh();
               reply.reply(codec.encodeSuccess(null));
            } catch (RuntimeException e) {
               Log.e("EventChannel#".concat(channelName), "Failed to close event stream", e);
               reply.reply(codec.encodeError("error", e.getMessage(), null));
            }
         } else {
            reply.reply(codec.encodeError("error", "No active stream to cancel", null));
         }
      }
   }

   /**
    * Counts boundaries, not cues: n cues give 2n.
    */
   @Override
   public int size() {
      return ((long[]) tertiary).length;
   }

   /**
    * Returns -1 before the first extract call, and afterwards the current read position of the
    * latest input.
    */
   public long getTotalBytes() {
      extractor.StreamInput input = (extractor.StreamInput) tertiary;
      if (input != null) {
         return input.position;
      }
      return -1L;
   }

   /**
    * An attribute with a resource ID is loaded through DrawableManager with this context.
    * Otherwise, including when the attribute has no value, TypedArray's own getDrawable answers.
    */
   public Drawable loadDrawable(int index) {
      TypedArray attributes = (TypedArray) secondary;
      if (attributes.hasValue(index)) {
         int resourceId = attributes.getResourceId(index, Resources.ID_NULL);
         if (resourceId != Resources.ID_NULL) {
            Context context = (Context) primary;
            return widget.DrawableManager.get().getDrawable(context, resourceId);
         }
      }

      return attributes.getDrawable(index);
   }

   /**
    * Loads a font attribute. It returns null when there is no resource ID, when the context is
    * restricted, or when loading does not produce a font synchronously. A font is returned only
    * from the cache or a direct file load, and the callback is posted to the main looper in those
    * cases. XML families are handed to createFromFamily, and its result is returned as is.
    */
   public Typeface loadFont(int index, int style, widget.FontCallback callback) {
      int resourceId = ((TypedArray) secondary).getResourceId(index, Resources.ID_NULL);
      Typeface typeface = null;
      if (resourceId != Resources.ID_NULL) {
         if (tertiary == null) {
            // A single TypedValue is created on first use and reused by later calls.
            tertiary = new TypedValue();
         }
         Context context = (Context) primary;
         TypedValue value = (TypedValue) tertiary;
         if (!context.isRestricted()) {
            Resources resources = context.getResources();
            resources.getValue(resourceId, value, true);
            CharSequence string = value.string;
            if (string == null) {
               // A resource that does not resolve to a string path is not a font file, and this
               // aborts the load with an exception instead of reporting it through the callback.
               throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                     + Integer.toHexString(resourceId) + ") is not a Font: " + value);
            }
            String file = string.toString();
            // Only paths under "res/" are loaded; anything else reports failure and returns null.
            if (!file.startsWith("res/")) {
               callback.onFailed();
            } else {
               collection.BoundedCache cache = fonts.TypefaceLoader.cache;
               // The cache key combines resources, ID, path, asset cookie and style, so the same
               // file requested in another style is cached separately.
               Typeface cached = (Typeface) cache.get(
                     fonts.TypefaceLoader.cacheKey(resources, resourceId, file, value.assetCookie, style));
               if (cached != null) {
                  new Handler(Looper.getMainLooper()).post(new activity.Task(29, callback, cached));
                  typeface = cached;
               } else {
                  try {
                     // The check ignores case, so ".XML" also counts as a font family file.
                     if (file.toLowerCase().endsWith(".xml")) {
                        res.FontFamilyEntry family = util.Helpers.parseFontFamily(resources.getXml(resourceId), resources);
                        if (family == null) {
                           Log.e("ResourcesCompat", "Failed to find font-family tag");
                           callback.onFailed();
                           return typeface;
                        }
                        return fonts.TypefaceLoader.createFromFamily(context, family, resources, resourceId, file,
                              value.assetCookie, style, callback);
                     }
                     Typeface loaded = fonts.TypefaceLoader.impl.createFromResourcesFontFile(context, resources,
                           resourceId, file, style);
                     if (loaded != null) {
                        cache.put(fonts.TypefaceLoader.cacheKey(resources, resourceId, file, value.assetCookie, style),
                              loaded);
                     }
                     if (loaded != null) {
                        new Handler(Looper.getMainLooper()).post(new activity.Task(29, callback, loaded));
                     } else {
                        callback.onFailed();
                     }
                     return loaded;
                  } catch (XmlPullParserException e) {
                     Log.e("ResourcesCompat", "Failed to parse xml resource ".concat(file), e);
                  } catch (IOException e) {
                     Log.e("ResourcesCompat", "Failed to read xml resource ".concat(file), e);
                  }
                  // Reached only after a parse or read exception; the callback reports failure and
                  // null is returned.
                  callback.onFailed();
               }
            }
            return typeface;
         }
      }
      return null;
   }

   /**
    * Returns false for an event this instance is redispatching, so it follows normal view
    * handling. Otherwise the event is always claimed. Each responder gets its own callback that
    * points to one shared PendingEvent. With no responders, the event is redispatched at once.
    */
   public boolean handleKeyEvent(KeyEvent event) {
      keys.KeyResponder[] responders = (keys.KeyResponder[]) primary;
      // Events this dispatcher re-sent itself are not handled again.
      boolean redispatched = ((HashSet) secondary).remove(event);
      if (redispatched) {
         return false;
      }
      if (responders.length > 0) {
         keys.PendingEvent pendingEvent = new keys.PendingEvent(this, event);
         for (keys.KeyResponder responder : responders) {
            handlers.ResponseCallback callback = new handlers.ResponseCallback(0);
            callback.target = pendingEvent;
            callback.done = false;
            responder.handleEvent(event, callback);
         }
         return true;
      }
      redispatchKey(event);
      return true;
   }

   /**
    * Leaves the next line cached in tertiary and returns whether one exists. Queued lines are used
    * as they are, while lines from the reader are trimmed and blank ones skipped. Example: "  \n
    * abc \n" yields "abc". At end of stream the cache is cleared and false is returned.
    */
   public boolean hasNextLine() throws IOException {
      ArrayDeque pendingLines = (ArrayDeque) secondary;
      if (tertiary == null) {
         if (!pendingLines.isEmpty()) {
            String line = (String) pendingLines.poll();
            // A null entry queued in the deque fails here with NullPointerException.
            line.getClass();
            tertiary = line;
            return true;
         }

         String line;
         do {
            String rawLine = ((BufferedReader) primary).readLine();
            tertiary = rawLine;
            if (rawLine == null) {
               return false;
            }
            line = rawLine.trim();
            tertiary = line;
         } while (line.isEmpty());
      }
      return true;
   }

   /**
    * Launches the registered request for the key held in secondary. The key is recorded as
    * launched before onLaunch and removed again if onLaunch throws, so a failed launch does not
    * leave it marked.
    */
   public void launch2(Object input) {
      activity.ResultRegistry registry = (activity.ResultRegistry) primary;
      LinkedHashMap keyToRequestCode = registry.keyToRequestCode;
      ArrayList launchedKeys = registry.launchedKeys;
      String key = (String) secondary;
      Object requestCode = keyToRequestCode.get(key);
      support.Operation contract = (support.Operation) tertiary;
      if (requestCode == null) {
         throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract "
               + contract + " and input " + input
               + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
      }
      // The stored request code may be any Number and is narrowed to int.
      int code = ((Number) requestCode).intValue();
      launchedKeys.add(key);
      try {
         registry.onLaunch(code, contract, input);
      } catch (Exception e) {
         launchedKeys.remove(key);
         throw e;
      }
   }

   /**
    * The write operations follow one pattern: run the operation in the stored context, pass the
    * suspension marker through, and otherwise complete with Unit.
    */
   @Override
   public Object setBool(String key, boolean value, SharedPreferencesPigeonOptions options, Continuation continuation) {
      Object result = coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new BoolWriteOperation(this, options, key, value, null), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object setDeprecatedStringList(String key, List list, SharedPreferencesPigeonOptions options,
         Continuation continuation) {
      Object result = coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new StringWriteOperation(this, list, options, key, null), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object setDouble(String key, double value, SharedPreferencesPigeonOptions options, Continuation continuation) {
      Object result = coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new DoubleWriteOperation(this, options, key, value, null), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object setEncodedStringList(String key, String value, SharedPreferencesPigeonOptions options,
         Continuation continuation) {
      Object result = coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new StringWriteOperation(this, options, key, value, null, 0), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Int values travel as long.
    */
   @Override
   public Object setInt(String key, long value, SharedPreferencesPigeonOptions options, Continuation continuation) {
      Object result = coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new LongWriteOperation(this, options, key, value, null), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object setString(String key, String value, SharedPreferencesPigeonOptions options, Continuation continuation) {
      Object result = coroutines.ContextRunner.runIn((coroutines.ContextElement) tertiary,
            new StringWriteOperation(this, options, key, value, null, 1), continuation);
      if (result == intrinsics.CoroutineMarkers.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Clearing the cache after taking the line makes the next call read further on.
    */
   public String nextLine() throws IOException {
      if (!hasNextLine()) {
         throw new NoSuchElementException();
      }
      String line = (String) tertiary;
      tertiary = null;
      return line;
   }

   /**
    * Gives the focused text input a chance at an event that no responder handled. If the input
    * does not handle it, the event is marked and dispatched to the root view. handleKeyEvent then
    * sees the mark, removes it and returns false. A mark still present after dispatch means the
    * event never came back through handleKeyEvent.
    */
   public void redispatchKey(KeyEvent event) {
      HashSet redispatched = (HashSet) secondary;
      keys.KeyboardHost host = (keys.KeyboardHost) tertiary;
      if (host != null) {
         io.flutter.plugin.editing.TextInputPlugin textInput = ((keys.HostView) host).textInputPlugin;
         boolean handled = false;
         // Text editing is tried only while the input method manager is accepting text and a
         // connection exists.
         if (textInput.inputMethodManager.isAcceptingText()) {
            InputConnection connection = textInput.inputConnection;
            if (connection != null) {
               if (connection instanceof io.flutter.plugin.editing.InputConnectionAdaptor) {
                  io.flutter.plugin.editing.InputConnectionAdaptor adaptor =
                        (io.flutter.plugin.editing.InputConnectionAdaptor) connection;
                  SpannableStringBuilder editable = adaptor.editable;
                  // Only key-down events are handled here. The arrow keys move the selection, and
                  // Shift extends it.
                  if (event.getAction() == KeyEvent.ACTION_DOWN) {
                     if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        handled = adaptor.handleHorizontalMovement(true, event.isShiftPressed());
                     } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        handled = adaptor.handleHorizontalMovement(false, event.isShiftPressed());
                     } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        handled = adaptor.handleVerticalMovement(true, event.isShiftPressed());
                     } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        handled = adaptor.handleVerticalMovement(false, event.isShiftPressed());
                     } else {
                        // Enter or numpad Enter in a field that is not multi-line runs the field's
                        // editor action instead of inserting a character.
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                              || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)
                              && (adaptor.editorInfo.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0) {
                           adaptor.performEditorAction(adaptor.editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
                           handled = true;
                        } else {
                           // Typing replaces the selection with the character and puts the cursor
                           // after it. Example: "abcd" with selection 1 to 3 and key 'x' gives
                           // "axd" with the cursor at 2.
                           int selectionStart = Selection.getSelectionStart(editable);
                           int selectionEnd = Selection.getSelectionEnd(editable);
                           int unicodeChar = event.getUnicodeChar();
                           // A negative selection means there is no selection, and a Unicode value
                           // of 0 means the key yields no character; both leave the event
                           // unhandled.
                           if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                              int min = Math.min(selectionStart, selectionEnd);
                              int max = Math.max(selectionStart, selectionEnd);
                              // The batch edit groups the delete, insert and selection change into
                              // one edit.
                              adaptor.beginBatchEdit();
                              if (min != max) {
                                 editable.delete(min, max);
                              }
                              editable.insert(min, String.valueOf((char) unicodeChar));
                              int cursor = min + 1;
                              adaptor.setSelection(cursor, cursor);
                              adaptor.endBatchEdit();
                              handled = true;
                           }
                        }
                     }
                  }
               } else {
                  // A connection that is not the Flutter adaptor handles the raw key event itself
                  // and reports whether it took it.
                  handled = connection.sendKeyEvent(event);
               }
            }
         }
         if (!handled) {
            redispatched.add(event);
            ((keys.HostView) host).getRootView().dispatchKeyEvent(event);
            if (redispatched.remove(event)) {
               Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager");
            }
         }
      }
   }

   @Override
   public void onSuccess(Object value) {
      // The role chosen at construction decides which step of the secure storage flow runs.
      switch (role) {
         case 3: {
            // Role 3 decrypts one stored value with the cipher it is given. A missing entry
            // succeeds with null.
            ciphers.StorageCipher cipher = (ciphers.StorageCipher) value;
            String key = (String) secondary;
            securestorage.SecureStorage storage = (securestorage.SecureStorage) tertiary;
            securestorage.ResultForwarder forwarder = (securestorage.ResultForwarder) primary;
            String retried = null;
            try {
               String stored = storage.preferences.getString(key, null);
               String decoded;
               if (stored == null) {
                  decoded = null;
               } else {
                  byte[] bytes = cipher.decrypt(Base64.decode(stored, Base64.DEFAULT));
                  decoded = new String(bytes, securestorage.SecureStorage.CHARSET);
               }
               forwarder.onSuccess(decoded);
            } catch (Exception e) {
               // If recoverFrom accepts the failure, the value is read and decrypted once more,
               // and an error on that retry is reported as it is. A value gone by then succeeds
               // with null.
               if (securestorage.SecureStorage.recoverFrom(storage, "read", key, e)) {
                  try {
                     String stored = storage.preferences.getString(key, null);
                     if (stored != null) {
                        byte[] bytes = cipher.decrypt(Base64.decode(stored, Base64.DEFAULT));
                        retried = new String(bytes, securestorage.SecureStorage.CHARSET);
                     }
                     forwarder.onSuccess(retried);
                  } catch (Exception retryError) {
                     forwarder.onError(retryError);
                  }
               } else {
                  forwarder.onError(e);
               }
            }
            return;
         }
         case 4: {
            // Role 4 opens this instance's preferences and, where possible, moves a wrapped key
            // left under the other key store name before storage initialization continues. The
            // name of the namespaced store includes the preference name after a colon.
            securestorage.SecureStorage storage = (securestorage.SecureStorage) tertiary;
            securestorage.StorageOptions options = (securestorage.StorageOptions) primary;
            PluginDispatcher next = (PluginDispatcher) secondary;
            Context context = storage.context;
            SharedPreferences preferences = context.getSharedPreferences(options.getPreferencesName(),
                  Context.MODE_PRIVATE);
            playback.Combo initializer = new playback.Combo(context, options.getPreferencesName());
            coroutines.KeyCipherFactory keyCipherFactory = ciphers.KeyCipherAlgorithm.RSA_ECB_OAEPwithSHA_256andMGF1Padding.factory;
            String namespace = options.getPreferencesName();
            String keyPrefix = options.keyPrefix;
            SharedPreferences targetPrefs = context.getSharedPreferences("FlutterSecureKeyStorage",
                  Context.MODE_PRIVATE);
            SharedPreferences sourcePrefs = context.getSharedPreferences("FlutterSecureKeyStorage:" + namespace,
                  Context.MODE_PRIVATE);
            securestorage.StorageOptions sourceOptions;
            // When this instance uses namespaced keys, the namespaced store becomes the target and
            // the plain one the source. The source options are the opposite of the current ones in
            // both cases.
            if (options.usesNamespacedKeys()) {
               sourceOptions = options.withoutNamespace();
               SharedPreferences swapped = targetPrefs;
               targetPrefs = sourcePrefs;
               sourcePrefs = swapped;
            } else {
               sourceOptions = options.withNamespace(namespace);
            }
            // Move a wrapped key left under the other key store name, if it belongs to this instance.
            if (targetPrefs.getString(securestorage.SecureStorage.WRAPPED_KEY, null) == null
                  && sourcePrefs.getString(securestorage.SecureStorage.WRAPPED_KEY, null) != null
                  && util.Helpers.readLegacyData(context, namespace, keyPrefix) != null) {
               try {
                  byte[] wrapped = Base64.decode(
                        sourcePrefs.getString(securestorage.SecureStorage.WRAPPED_KEY, null), Base64.DEFAULT);
                  Key key = keyCipherFactory.create(context, sourceOptions).unwrap(wrapped);
                  byte[] encoded = key.getEncoded();
                  // A usable key must encode to exactly 16 bytes and must decrypt this instance's
                  // own data; either check failing stops the move.
                  if (encoded == null || encoded.length != 16) {
                     throw new Exception("Unwrapped key is not AES-key-shaped ("
                           + (encoded == null ? "null" : encoded.length + " bytes")
                           + "); likely belongs to a different instance");
                  }
                  if (!util.Helpers.canDecrypt(context, namespace, keyPrefix, encoded)) {
                     throw new Exception("Unwrapped key does not decrypt this instance's own data; likely a different instance's key under the same preference name");
                  }
                  // The key is wrapped again with the current options and written to the target
                  // store.
                  byte[] rewrapped = keyCipherFactory.create(context, options).wrap(key);
                  targetPrefs.edit()
                        .putString(securestorage.SecureStorage.WRAPPED_KEY,
                              Base64.encodeToString(rewrapped, Base64.DEFAULT))
                        .apply();
                  Log.i("LegacyNamespaceKeyRecovery", "Moved wrapped key for namespace '" + namespace + "'");
               } catch (Throwable e) {
                  if (e instanceof VirtualMachineError) {
                     throw (VirtualMachineError) e;
                  }
                  Log.w("LegacyNamespaceKeyRecovery", "Could not move wrapped key for namespace '" + namespace + "'", e);
               }
            }
            // Initialization finishes in a role 5 instance, which receives the preferences and the
            // next step.
            storage.initialize(initializer, new PluginDispatcher(storage, preferences, next, 5, false));
            return;
         }
         case 5: {
            ((securestorage.SecureStorage) tertiary).preferences = (SharedPreferences) primary;
            ((PluginDispatcher) secondary).onSuccess(null);
            return;
         }
         case 6: {
            // Role 6 builds the storage cipher from the cipher in the authenticated crypto object.
            // A failure is reported through reportFailure with the object in secondary.
            BiometricPrompt.AuthenticationResult authResult = (BiometricPrompt.AuthenticationResult) value;
            securestorage.ResultCallback callback = (securestorage.ResultCallback) primary;
            securestorage.SecureStorage storage = (securestorage.SecureStorage) tertiary;
            try {
               storage.storageCipher = storage.cipherFactory.create(storage.context,
                     authResult.getCryptoObject().getCipher());
               Log.d("FlutterSecureStorage", "Biometric authentication succeeded");
               callback.onSuccess(null);
            } catch (Throwable e) {
               if (e instanceof VirtualMachineError) {
                  throw (VirtualMachineError) e;
               }
               storage.reportFailure((playback.Combo) secondary, callback, new Exception(e),
                     "Biometric key decrypt failed after successful authentication");
            }
            return;
         }
         default: {
            // The default role runs one method call against secure storage. Asynchronous methods
            // pass a forwarder to storage.execute and return without answering; the rest answer
            // the result sink directly.
            securestorage.SecureStorage storage = (securestorage.SecureStorage) primary;
            securestorage.PendingCall pending = (securestorage.PendingCall) tertiary;
            securestorage.MethodResultSink result = (securestorage.MethodResultSink) pending.result;
            try {
               extractor.Holder call = (extractor.Holder) pending.call;
               String method = (String) call.first;
               switch (method) {
                  case "isDeviceSecure":
                     result.success(storage.isDeviceSecure());
                     return;
                  case "isBiometricAvailable": {
                     boolean available = false;
                     // From Android R, availability needs strong biometrics, or strong biometrics
                     // or a device credential when biometricOnly is false, plus a secure device.
                     // Earlier versions check device security alone.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        BiometricManager biometricManager = storage.context.getSystemService(BiometricManager.class);
                        if (biometricManager != null
                              && biometricManager.canAuthenticate(storage.settings.biometricOnly
                                    ? BiometricManager.Authenticators.BIOMETRIC_STRONG
                                    : BiometricManager.Authenticators.BIOMETRIC_STRONG
                                          | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                                    == BiometricManager.BIOMETRIC_SUCCESS
                              && storage.isDeviceSecure()) {
                           available = true;
                        }
                     } else {
                        available = storage.isDeviceSecure();
                     }
                     result.success(available);
                     return;
                  }
                  case "delete": {
                     String key = securestorage.KeyResolver.keyFor(storage, call);
                     SharedPreferences.Editor editor = storage.preferences.edit();
                     editor.remove(key);
                     editor.apply();
                     result.success(null);
                     return;
                  }
                  case "deleteAll":
                     storage.deleteAll();
                     result.success(null);
                     return;
                  case "read": {
                     String key = securestorage.KeyResolver.keyFor(storage, call);
                     // Only a key that exists is decrypted, through a role 3 instance. A missing
                     // key answers null without touching the cipher.
                     if (storage.preferences.contains(key)) {
                        securestorage.ResultForwarder forwarder = new securestorage.ResultForwarder(this, 1);
                        storage.execute(new PluginDispatcher(storage, forwarder, key, 3, false), false);
                        return;
                     }
                     result.success(null);
                     return;
                  }
                  case "write": {
                     String key = securestorage.KeyResolver.keyFor(storage, call);
                     String newValue = (String) ((Map) call.second).get("value");
                     // A write without a "value" entry is answered with the error code "null".
                     if (newValue != null) {
                        securestorage.ResultForwarder forwarder = new securestorage.ResultForwarder(this, 0);
                        storage.execute(new securestorage.WriteTask(storage, key, newValue, forwarder), false);
                        return;
                     }
                     result.error("null", null, null);
                     return;
                  }
                  case "containsKey": {
                     String key = securestorage.KeyResolver.keyFor(storage, call);
                     result.success(storage.preferences.contains(key));
                     return;
                  }
                  case "readAll": {
                     securestorage.ResultForwarder forwarder = new securestorage.ResultForwarder(this, 2);
                     storage.execute(new playback.Combo(2, storage, forwarder), false);
                     return;
                  }
                  default:
                     break;
               }
               // Reached only for a method name none of the cases matched.
               result.notImplemented();
            } catch (Throwable e) {
               if (e instanceof VirtualMachineError) {
                  throw (VirtualMachineError) e;
               }
               // With resetOnError set, a failure wipes all data and answers success with a
               // message; a failure during that wipe still fails the call.
               if (((securestorage.StorageOptions) secondary).resetOnError) {
                  try {
                     storage.deleteAll();
                     result.success("Data has been reset");
                  } catch (Throwable resetError) {
                     pending.fail(resetError);
                  }
               } else {
                  pending.fail(e);
               }
            }
            return;
         }
      }
   }

   @Override
   public void onError(Exception error) {
      // Each role passes the error to the same receiver its onSuccess reports to: the forwarder or
      // callback in primary, the next step in secondary, or the pending call.
      switch (role) {
         case 3:
            ((securestorage.ResultForwarder) primary).onError(error);
            return;
         case 4:
            ((PluginDispatcher) secondary).onError(error);
            return;
         case 5:
            ((PluginDispatcher) secondary).onError(error);
            return;
         case 6:
            ((securestorage.ResultCallback) primary).onError(error);
            return;
         default:
            ((securestorage.PendingCall) tertiary).fail(error);
            return;
      }
   }

   /**
    * The lock guards only the check and update of the last layout, and listeners are notified
    * after it is released. A layout equal to the last one for that activity is dropped. Each
    * matching listener stores the layout before its consumer runs.
    */
   public void onLayoutChanged(Activity activity, layout.WindowLayout newLayout) {
      WeakHashMap lastLayouts = (WeakHashMap) tertiary;
      // Fails with NullPointerException on a null activity before the lock is taken.
      activity.getClass();
      ReentrantLock lock = (ReentrantLock) secondary;
      lock.lock();
      try {
         if (newLayout.equals(lastLayouts.get(activity))) {
            return;
         }
         lastLayouts.put(activity, newLayout);
      } finally {
         lock.unlock();
      }
      for (windowlayout.LayoutListener listener : ((windowlayout.LayoutCallbacks) ((bridge.Link) primary).target).listeners) {
         if (!listener.activity.equals(activity)) {
            continue;
         }
         listener.lastLayout = newLayout;
         listener.consumer.accept(newLayout);
      }
   }

   /**
    * After this the attribute array must not be used again, so loadDrawable and loadFont must not
    * follow.
    */
   public void recycle() {
      ((TypedArray) secondary).recycle();
   }

   /**
    * A period that was never registered fails at getClass with NullPointerException. A track key
    * with no count in the sink state is otherwise ignored. The decrement runs while holding the
    * count object's own lock.
    */
   public void releasePeriod(media.PeriodId periodId) {
      tracks.TrackKey trackKey = (tracks.TrackKey) ((HashMap) primary).remove(periodId);
      trackKey.getClass();
      audiosink.RefCount refCount = (audiosink.RefCount) ((audiosink.SinkState) tertiary).entries.get(trackKey);
      if (refCount != null) {
         synchronized (refCount) {
            refCount.references--;
         }
      }
   }

   /**
    * Encodes with the codec in tertiary and sends on the channel name in secondary. A reply
    * adapter is created only when a callback is given, so a null callback sends without expecting
    * a reply.
    */
   public void sendMessage(Object message, messaging.ReplyCallback callback) {
      ((messaging.ChannelMessenger) primary).send((String) secondary, ((messaging.MessageCodec) tertiary).encode(message),
            callback == null ? null : new messaging.ReplyAdapter(0, this, callback));
   }
}
