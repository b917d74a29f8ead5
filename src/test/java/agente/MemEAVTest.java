/*
 * Checks that MemEAV returns stored values for state and action pairs, and its constructor default
 * for any pair never set, even under a known state.
 */
package agente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

class MemEAVTest {

	@Test
	void valorPorOmissaoEstadosEAccoes() {
		MemEAV<String, Integer, Double> mem = new MemEAV<>(0.5);
		mem.set("a", 1, 2.0);
		mem.set("a", 2, 3.0);
		mem.set("b", 1, 4.0);
		assertEquals(3.0, mem.get("a", 2));
		assertEquals(0.5, mem.get("a", 3));
		assertEquals(0.5, mem.get("c", 1));
		// Copied into sets so the checks ignore order and the collection type returned.
		assertEquals(Set.of("a", "b"), Set.copyOf(mem.getEstados()));
		assertEquals(Set.of(1, 2), Set.copyOf(mem.getAccoes("a")));
		assertTrue(mem.getAccoes("c").isEmpty());
	}
}
