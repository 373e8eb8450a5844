/*
 * Fills a LinkedHashMap of string keys to doubles, in a form usable as a BiConsumer accumulator or
 * combiner. Kind 0 puts a single map entry; any other kind copies every entry of a second map.
 * Entries keep the order of their first insertion: a key that is put again keeps its position but
 * takes the newer value.
 */
package app.reflection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class DoubleMapMerger implements BiConsumer {
	public final int kind;

	public DoubleMapMerger(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object left, Object right) {
		int kind = this.kind;
		LinkedHashMap<String, Double> target = (LinkedHashMap<String, Double>) left;
		switch (kind) {
			case 0:
				Map.Entry<String, Double> entry = (Map.Entry<String, Double>) right;
				int unused = ReflectionWeekFragment.DEFAULT_INDEX;
				target.put(entry.getKey(), entry.getValue());
				break;
			default:
				LinkedHashMap<String, Double> source = (LinkedHashMap<String, Double>) right;
				target.putAll(source);
				break;
		}
	}
}
