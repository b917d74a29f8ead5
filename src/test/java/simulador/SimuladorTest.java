/*
 * Tests the Simulador run loop and the two model normalisations. The run test lets executar work
 * on its own thread for two seconds, stops it with 't', and requires that the agent's position or
 * direction differ from a copy taken at the start.
 */
package simulador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agente.AgenteReactivo;
import ambiente.Coordenada;
import ambiente.ElemAgente;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SimuladorTest {

	@Test
	void executarPoeOAgenteAAgirAteAoComandoTerminar() throws Exception {
		AgenteReactivo agente = new AgenteReactivo();
		Simulador simulador = new Simulador();
		simulador.iniciar(agente, "amb/amb1.txt", 100, true);
		ElemAgente inicio = agente.getAmb().getSitAgente();
		Coordenada posIni = new Coordenada(inicio.getPosicao());
		double dirIni = inicio.getDireccao();

		Thread exec = new Thread(simulador::executar);
		exec.start();
		Thread.sleep(2000);
		Simulador.execComando('t');
		exec.join(5000);

		assertFalse(exec.isAlive());
		ElemAgente fim = agente.getAmb().getSitAgente();
		// Either change counts, because the reactive agent only turns, without advancing, when
		// something is ahead.
		assertTrue(!fim.getPosicao().equals(posIni) || fim.getDireccao() != dirIni);
	}

	@Test
	void normModeloENormModeloNeg() {
		// Minimo negativo: desvio por |min| e divisao pela amplitude; o zero fica 0
		HashMap<String, Double> m = new HashMap<>(Map.of("a", -2.0, "b", 0.0, "c", 3.0));
		// The range is 3 - (-2) = 5, so a becomes (-2 + 2) / 5 = 0 and c becomes (3 + 2) / 5 = 1;
		// b would shift to 0.4, but it stays 0.
		HashMap<String, Double> n = Simulador.normModelo(m);
		assertEquals(0.0, n.get("a"), 1e-9);
		assertEquals(0.0, n.get("b"), 1e-9);
		assertEquals(1.0, n.get("c"), 1e-9);
		// Sem negativos: divisao pelo maximo
		n = Simulador.normModelo(new HashMap<>(Map.of("a", 2.0, "b", 4.0)));
		assertEquals(0.5, n.get("a"), 1e-9);
		assertEquals(1.0, n.get("b"), 1e-9);
		// Com sinal: divisao pelo maior valor absoluto
		n = Simulador.normModeloNeg(new HashMap<>(Map.of("a", -4.0, "b", 2.0)));
		assertEquals(-1.0, n.get("a"), 1e-9);
		assertEquals(0.5, n.get("b"), 1e-9);
		// So' zeros: ficam 0
		assertEquals(0.0, Simulador.normModeloNeg(new HashMap<>(Map.of("a", 0.0))).get("a"));
	}
}
