package ambiente;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PercepcaoTest {

	@Test
	void compat() {
		ElemAgente agente = new ElemAgente(new Coordenada(0, 0), 0);
		ElemAgente carregado = new ElemAgente(new Coordenada(1, 0), 0);
		carregado.setCarga(new ElemAlvo());
		Percepcao per = new Percepcao(agente, new ElemAlvo(new Coordenada(1, 1)));

		// Partes nulas do padrao aceitam tudo
		assertTrue(per.compat(new Percepcao(null, null)));
		assertTrue(per.compat(new Percepcao(new ElemAgente(new Coordenada(5, 5), 0.5), null)));
		assertTrue(per.compat(new Percepcao(null, new ElemAlvo())));
		// Tipo e carga comparados
		assertFalse(per.compat(new Percepcao(null, new ElemBase(new Coordenada(1, 1)))));
		assertFalse(per.compat(new Percepcao(carregado, null)));
		// Parte nula aqui contra parte definida no padrao
		assertFalse(new Percepcao(agente, null).compat(per));
	}
}
