/*
 * Tests MemElem lookups by type, by type and load, and by proximity, and the update and equality
 * rules that decide when a new set of elements counts as a change. The mem helper fills a memory
 * through putAll, so each test compares memories built the same way.
 */
package agente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ambiente.Coordenada;
import ambiente.ElemAgente;
import ambiente.ElemAlvo;
import ambiente.ElemBase;
import ambiente.Elemento;
import ambiente.Elemento.Tipo;

import java.util.List;

import org.junit.jupiter.api.Test;

class MemElemTest {

	private static MemElem mem(Elemento... elementos) {
		MemElem mem = new MemElem();
		mem.putAll(List.of(elementos));
		return mem;
	}

	@Test
	void getPorTipoECargaEGetProx() {
		ElemBase livre = new ElemBase(new Coordenada(5, 5));
		ElemBase carregada = new ElemBase(new Coordenada(1, 1));
		carregada.setCarga(new ElemAlvo());
		ElemBase longe = new ElemBase(new Coordenada(9, 9));
		MemElem mem = mem(livre, carregada, longe);

		// Expects livre, the first Base inserted.
		assertSame(livre, mem.get(Tipo.BASE));
		assertNull(mem.get(Tipo.ALVO));
		assertEquals(List.of(livre, longe), mem.get(Tipo.BASE, false));
		assertEquals(List.of(carregada), mem.get(Tipo.BASE, true));
		// The loaded Base at (1,1) is about 1.41 from the origin against about 7.07 for (5,5), so
		// getProx picks it regardless of load; an empty memory gives null.
		assertSame(carregada, mem.getProx(new Coordenada(0, 0)));
		assertNull(new MemElem().getProx(new Coordenada(0, 0)));
	}

	@Test
	void updateSoAlteraComElementosOuCargaDoAgente() {
		Coordenada posAlvo = new Coordenada(3, 3);
		MemElem mem = mem(new ElemAlvo(posAlvo), new ElemAgente(new Coordenada(0, 0), 0));

		// So' o agente mudou de posicao
		assertFalse(mem.update(mem(new ElemAlvo(posAlvo), new ElemAgente(new Coordenada(1, 0), 0))));
		// A move of the agent alone is not a change for update or alteracao, yet the stored agent
		// still takes its new position.
		assertFalse(mem.alteracao());
		assertEquals(new Coordenada(1, 0), mem.getAgente().getPosicao());

		// O agente ficou carregado
		ElemAgente carregado = new ElemAgente(new Coordenada(1, 0), 0);
		carregado.setCarga(new ElemAlvo());
		// A change in the agent's load alone makes update report a change.
		assertTrue(mem.update(mem(new ElemAlvo(posAlvo), carregado)));

		// Um elemento mudou de posicao
		assertTrue(mem.update(mem(new ElemAlvo(new Coordenada(4, 4)), carregado)));
		assertTrue(mem.alteracao());
	}

	@Test
	void equalsComparaElementosPorPosicao() {
		Coordenada pos = new Coordenada(2, 2);
		// Equality goes by type and position values, not by object identity, and an extra element
		// breaks it.
		assertTrue(mem(new ElemAlvo(pos)).equals(mem(new ElemAlvo(new Coordenada(2, 2)))));
		assertFalse(mem(new ElemAlvo(pos)).equals(mem(new ElemBase(pos))));
		assertFalse(mem(new ElemAlvo(pos)).equals(mem(new ElemAlvo(new Coordenada(2, 3)))));
		assertFalse(mem(new ElemAlvo(pos)).equals(mem(new ElemAlvo(pos), new ElemBase(new Coordenada(0, 0)))));
	}
}
