/*
 * Tests that Consola appends each text plus a newline to its TextArea only while active, and that
 * limpar empties it.
 */
package visualizador;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.TextArea;

import org.junit.jupiter.api.Test;

class ConsolaTest {

	@Test
	void textoIgnoradoQuandoInactivaELimpar() {
		TextArea area = new TextArea();
		Consola consola = new Consola(area);
		consola.mostrar("a");
		consola.desactivar();
		consola.mostrar("b");
		consola.activar();
		consola.mostrar("c");
		assertEquals("a\nc\n", area.getText());
		consola.limpar();
		assertEquals("", area.getText());
	}
}
