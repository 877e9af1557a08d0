// Stand-in for the Flutter engine's loader: the state getInstance sets up.
package loader;

import io.flutter.embedding.engine.FlutterJNI;
import java.util.concurrent.ExecutorService;

public class EngineLoader {
   public boolean initialized;

   public boolean started;

   public FlutterJNI flutterJni;

   public ExecutorService executor;
}
