/*
 * Tests Coordenada bounds checks, value equality and hashing, Euclidean distance, and rejection of
 * MAX_VAL.
 */
package ambiente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CoordenadaTest {

	@Test
	void verifLimInclusivoEmBaixoExclusivoEmCima() {
		// With bounds (0, 0, 5, 3), x runs 0..4 and y 0..2: the lower bounds pass, while 5 and 3
		// fail.
		assertTrue(new Coordenada(0, 0).verifLim(0, 0, 5, 3));
		assertTrue(new Coordenada(4, 2).verifLim(0, 0, 5, 3));
		assertFalse(new Coordenada(5, 2).verifLim(0, 0, 5, 3));
		assertFalse(new Coordenada(4, 3).verifLim(0, 0, 5, 3));
		assertFalse(new Coordenada(-1, 0).verifLim(0, 0, 5, 3));
		// Sem simulador iniciado o mundo virtual tem dimensao 0
		assertFalse(new Coordenada(0, 0).verifLim());
	}

	@Test
	void igualdadeDistanciaEValorInvalido() {
		assertEquals(new Coordenada(3, 7), new Coordenada(new Coordenada(3, 7)));
		assertNotEquals(new Coordenada(3, 7), new Coordenada(7, 3));
		assertEquals(new Coordenada(3, 7).hashCode(), new Coordenada(3, 7).hashCode());
		// Distance from (0,0) to (3,4) is the square root of 9 + 16, that is 5.
		assertEquals(5.0, new Coordenada(0, 0).dist(new Coordenada(3, 4)));
		// MAX_VAL itself is rejected with a RuntimeException.
		assertThrows(RuntimeException.class, () -> new Coordenada(Coordenada.MAX_VAL, 0));
	}
}
