/*
 * Checks that MemEV returns its constructor default both for unknown states and for a state stored
 * as null, which getEstados still lists.
 */
package agente;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class MemEVTest {

	@Test
	void valorPorOmissaoEEstados() {
		MemEV<String, Double> mem = new MemEV<>(-1.0);
		mem.set("a", 2.0);
		mem.set("b", null);
		assertEquals(2.0, mem.get("a"));
		assertEquals(-1.0, mem.get("b"));
		assertEquals(-1.0, mem.get("c"));
		assertEquals(Set.of("a", "b"), Set.copyOf(mem.getEstados()));
	}
}
