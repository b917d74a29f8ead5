/*
 * Tests Accao: a direction in turns and a distance produce a new position or direction, either
 * added to a starting direction or taken as absolute. It also checks that gerarAccoes gives eight
 * absolute actions one eighth of a turn apart, usable as hash keys.
 */
package ambiente;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class AccaoTest {

	private final Coordenada base = new Coordenada(5, 5);

	@Test
	void novaPosicaoRelativaEAbsoluta() {
		// Relativa: soma a direccao de partida; y cresce para baixo
		assertEquals(new Coordenada(5, 4), new Accao(0, 1, Accao.Tipo.MOVER).obterNovaPosicao(base, 0.25));
		// Direction 0.125 from start 0 is diagonal: one step in x and one upward, giving (6,4).
		assertEquals(new Coordenada(6, 4), new Accao(0.125, 1, Accao.Tipo.MOVER).obterNovaPosicao(base, 0));
		assertEquals(new Coordenada(5, 7), new Accao(0.5, 2, Accao.Tipo.MOVER).obterNovaPosicao(base, 0.25));
		// Absoluta: ignora a direccao de partida
		Accao abs = new Accao(0.5, 1, Accao.Tipo.MOVER, true);
		assertEquals(new Coordenada(4, 5), abs.obterNovaPosicao(base, 0.25));
		assertEquals(new Coordenada(4, 5), abs.obterNovaPosicao(base));
		// A relative Accao with no starting direction yields null.
		assertNull(new Accao(0.5, 1, Accao.Tipo.MOVER).obterNovaPosicao(base));
	}

	@Test
	void direccaoNormalizada() {
		assertEquals(0.75, new Accao(-0.25, 0, Accao.Tipo.MOVER).getDireccao());
		// 0.75 added to 0.5 gives 1.25, wrapped to 0.25; the absolute version keeps 0.75.
		assertEquals(0.25, new Accao(0.75, 0, Accao.Tipo.MOVER).obterNovaDireccao(0.5));
		assertEquals(0.75, new Accao(0.75, 0, Accao.Tipo.MOVER, true).obterNovaDireccao(0.5));
		for (int i = 0; i < 50; i++) {
			double dir = new Accao(Accao.getDirAleat(), 0, Accao.Tipo.MOVER).getDireccao();
			assertTrue(dir >= 0 && dir < 1);
		}
	}

	@Test
	void gerarAccoes() {
		Accao[] accoes = Accao.gerarAccoes(Accao.Tipo.PEGAR);
		assertEquals(8, accoes.length);
		for (int i = 0; i < 8; i++)
			assertEquals(new Accao(i / 8.0, 1, Accao.Tipo.PEGAR, true), accoes[i]);
		// Accoes iguais sao a mesma chave num conjunto de dispersao
		assertTrue(new HashSet<>(List.of(accoes)).contains(new Accao(0.5, 1, Accao.Tipo.PEGAR, true)));
	}
}
