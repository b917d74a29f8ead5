/*
 * Tests SimuladorRX with AgenteReactivo on amb/amb1.txt. It covers Agente.simular predicting where
 * an Accao leads within a memory of elements, the run loop ending on the 't' command, and
 * normModeloNeg on an all-zero model. The agent and simulator are static and started once in
 * @BeforeAll, so both simulation tests share that one setup and its world size.
 */
package simulador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import agente.Agente;
import agente.AgenteReactivo;
import agente.MemElem;
import ambiente.Accao;
import ambiente.Coordenada;
import ambiente.ElemAgente;
import ambiente.ElemAlvo;
import ambiente.ElemBase;
import ambiente.ElemObstaculo;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SimuladorRXTest {

	private static AgenteReactivo agente = new AgenteReactivo();
	private static SimuladorRX simulador = new SimuladorRX();

	@BeforeAll
	static void iniciar() {
		simulador.iniciar(agente, "amb/amb1.txt", 100, true);
	}

	@Test
	void simularNoMundoDoSimuladorRXEExecutarAteTerminar() throws Exception {
		// Memory and position are read before executar starts, so they reflect the initial world.
		MemElem mem = agente.getSensorPanoramico().detectar();
		Coordenada pos = agente.getSensorProprio().detectar().getPosicao();
		// A celula a direita do agente esta' livre em amb1.txt
		assertEquals(new Coordenada(pos.getX() + 1, pos.getY()),
				Agente.simular(mem, pos, new Accao(0, 1, Accao.Tipo.MOVER, true), false));

		// executar blocks, so it runs on its own thread; after 't', join waits at most 5 seconds
		// and the thread must have ended.
		Thread exec = new Thread(simulador::executar);
		exec.start();
		SimuladorRX.execComando('t');
		exec.join(5000);
		assertFalse(exec.isAlive());
	}

	@Test
	void simularCondicoesDasAccoes() {
		Coordenada pos = new Coordenada(5, 5);
		MemElem mem = new MemElem();
		mem.put(new ElemAgente(pos, 0));
		mem.put(new ElemAlvo(new Coordenada(6, 5)));                  // este
		mem.put(new ElemBase(new Coordenada(5, 4)));                  // norte
		ElemBase baseCarregada = new ElemBase(new Coordenada(4, 5));  // oeste
		baseCarregada.setCarga(new ElemAlvo());
		mem.put(baseCarregada);
		mem.put(new ElemObstaculo(new Coordenada(5, 6)));             // sul

		// Mover: bloqueado por elemento ou pelo limite do mundo (dimensao 20)
		assertNull(Agente.simular(mem, pos, new Accao(0.75, 1, Accao.Tipo.MOVER, true), false));
		// From (19,0) a step east reaches x = 20, outside the world, while a step west to (18,0)
		// is allowed.
		assertNull(Agente.simular(mem, new Coordenada(19, 0), new Accao(0, 1, Accao.Tipo.MOVER, true), false));
		assertEquals(new Coordenada(18, 0), Agente.simular(mem, new Coordenada(19, 0), new Accao(0.5, 1, Accao.Tipo.MOVER, true), false));
		// Partida de uma posicao ocupada por outro elemento
		assertNull(Agente.simular(mem, new Coordenada(5, 6), new Accao(0, 1, Accao.Tipo.MOVER, true), false));
		// Pegar: so' Alvo e sem carga
		assertEquals(new Coordenada(6, 5), Agente.simular(mem, pos, new Accao(0, 1, Accao.Tipo.PEGAR, true), false));
		// The same PEGAR fails when already loaded (last argument true), and north fails because a
		// Base, not an Alvo, lies there.
		assertNull(Agente.simular(mem, pos, new Accao(0, 1, Accao.Tipo.PEGAR, true), true));
		assertNull(Agente.simular(mem, pos, new Accao(0.25, 1, Accao.Tipo.PEGAR, true), false));
		// Largar: so' em Base livre e com carga
		assertEquals(new Coordenada(5, 4), Agente.simular(mem, pos, new Accao(0.25, 1, Accao.Tipo.LARGAR, true), true));
		assertNull(Agente.simular(mem, pos, new Accao(0.25, 1, Accao.Tipo.LARGAR, true), false));
		// Direction 0.5 points west at the loaded Base, where LARGAR is refused.
		assertNull(Agente.simular(mem, pos, new Accao(0.5, 1, Accao.Tipo.LARGAR, true), true));
		// Accao relativa
		assertNull(Agente.simular(mem, pos, new Accao(0, 1, Accao.Tipo.PEGAR), false));
	}

	@Test
	void normModeloNegDeZeros() {
		assertEquals(0.0, SimuladorRX.normModeloNeg(new HashMap<>(Map.of("a", 0.0))).get("a"));
	}
}
