/*
 * Tests Visualizador by painting it onto a white 110 by 110 image and reading pixels: a transient
 * trace over a shown direction, and a persistent mark under a later element.
 */
package visualizador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class VisualizadorTest {

	/** Pinta o visualizador numa imagem branca. */
	private BufferedImage pintar(Visualizador vis) {
		BufferedImage img = new BufferedImage(110, 110, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 110, 110);
		vis.paintComponent(g);
		return img;
	}

	/** Pinta o visualizador e conta os pixels pretos da celula (x, y). */
	private int pixelsPretos(Visualizador vis, int x, int y, int escala) {
		BufferedImage img = pintar(vis);
		int n = 0;
		// Skips two pixels of border; with scale 20, cell (2,2) is scanned over 42..59 on both
		// axes.
		for (int px = 2 + x * escala; px < x * escala + escala; px++)
			for (int py = 2 + y * escala; py < y * escala + escala; py++)
				if (img.getRGB(px, py) == Color.BLACK.getRGB())
					n++;
		return n;
	}

	@Test
	void rastoTransienteMantemADireccao() {
		Visualizador vis = new Visualizador(100, 100, 5);
		vis.mostrarDireccao(0.25, 2, 2);
		vis.transiente(2, 2);

		assertTrue(pixelsPretos(vis, 2, 2, 20) > 0);
		// Painted a second time to show the direction still draws after the first paint.
		assertTrue(pixelsPretos(vis, 2, 2, 20) > 0);
	}

	@Test
	void marcaPersistenteFicaSobUmNovoElemento() {
		Visualizador vis = new Visualizador(100, 100, 5);
		vis.marcar(0, 0.5, true, 2, 2);
		vis.mostrarAlvo(1, 2, 2);

		int marca = pintar(vis).getRGB(50, 50);
		// Pixel (50,50) lies in cell (2,2) at scale 20 and must stay red across repeated paints.
		assertEquals(marca, pintar(vis).getRGB(50, 50));
		assertEquals(Color.RED.getRGB(), marca);
	}
}
