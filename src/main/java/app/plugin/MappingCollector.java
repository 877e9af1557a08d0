/*
 * Collector that passes each emitted value through ValueMapper with a fixed preference key. It
 * forwards the mapped result, with the same continuation, to the wrapped collector.
 */
package app.plugin;

import kotlin.coroutines.Continuation;

public final class MappingCollector implements flow.ValueCollector {
   private final flow.ValueCollector collector;

   private final prefs.PreferenceKey key;

   private final ValueMapper mapper;

   public MappingCollector(flow.ValueCollector collector, prefs.PreferenceKey key, ValueMapper mapper) {
      this.collector = collector;
      this.key = key;
      this.mapper = mapper;
   }

   @Override
   public Object emit(Object value, Continuation continuation) {
      return collector.emit(mapper.map(value, key), continuation);
   }
}
