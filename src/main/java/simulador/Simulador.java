/*
 * Runs an agent simulation in a Swing window. iniciar reads the environment grid file, builds one
 * environment view, two internal views and a key-driven text console, and wires them to a new
 * Ambiente and the given agent. executar then loops until terminated: it applies any pending
 * command, runs one phase of a perceive, process, act cycle through passoExec while active, and
 * sleeps perActiv milliseconds. Key presses and execComando both feed procComando, which steps,
 * pauses, restarts, changes speed or controls the console. The static helpers draw on the internal
 * views and console and rely on iniciar having filled visInt and consola.
 */
package simulador;

import agente.IAgente;
import agente.MemElem;

import ambiente.Accao;
import ambiente.Ambiente;
import ambiente.Coordenada;
import ambiente.Elemento;
import ambiente.IAmbiente;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFrame;
import javax.swing.JPanel;

import visualizador.Consola;
import visualizador.ITexto;
import visualizador.IVisualizacao;
import visualizador.Visualizador;

public class Simulador implements ISimulador, KeyListener {

	private static final int versao = 3;

	private static final int revisao = 3;

	String textoDesign = "Plataforma de Simulação de Agentes - v" + versao+"."+revisao;

	private static final int POS_INI_X = 0;
	private static final int POS_INI_Y = 0;

	/* Painel ambiente */
	private static final int DIM_AMB_X = 590;
	private static final int DIM_AMB_Y = 590;

	/* Painel interno */
	private static final int DIM_MOD_X = 290;
	private static final int DIM_MOD_Y = 290;

	/* Painel Texto */
	private static final int DIM_ESP_X = 320;
	private static final int DIM_ESP_Y = 200;
	private static final int NCOL = 40;
	private static final int NLIN = 8;


	/**
	 * Phase of the agent cycle; each passoExec call runs one phase and moves to the next, so one
	 * full cycle takes three calls.
	 */
	private enum Estado {
		PER, PROC, ACC
	};

	private Estado estado = Estado.PER;

	private IAgente agente;
	private IAmbiente ambiente;

	/**
	 * Sleep in milliseconds between loop iterations; perActivBase keeps the value set by iniciar
	 * so the 'v' command can restore it after switching to 0.
	 */
	private int perActiv = 100;
	private int perActivBase = 100;
	private boolean activo = true;
	private boolean terminar = false;
	private boolean reiniciar = false;
	/**
	 * Pending command left by execComando and read by executar at the start of its next iteration;
	 * 0 means none, and a second call before that overwrites the first.
	 */
	private static char codComGlobal = 0;
	
	private boolean consActiva = true;

	private JFrame ctxGraf;
	private TextArea areaTexto;
	private static ITexto consola = null;

	/**
	 * Two internal views; index 0 is also handed to the environment as its internal view, and both
	 * go to the agent.
	 */
	private static Visualizador visInt[] = new Visualizador[2];

	private Logger log;

	/**
	 * Width of the first line of the environment file, passed to every view as the size of the
	 * virtual grid.
	 */
	private static int dimVirt;

	public void iniciar(IAgente agente, String fichDefAmb, int perActiv,
			boolean activo) {
		try { 

			FileHandler fh = new FileHandler("psa.log", true);
			fh.setFormatter(new SimpleFormatter());
			log = Logger.getLogger("psa.simulador.log");
			log.addHandler(fh);
			/*
			 * Ajustar nível de mensagens de log
			 */
			log.setLevel(Level.INFO);
			// The second call wins, so only SEVERE records reach psa.log and the INFO entries
			// written by processarErro at level 1 are dropped.
			log.setLevel(Level.SEVERE);

			// Removing the root logger's first handler when it is a ConsoleHandler stops this
			// logger's records, which propagate to the root, from also printing on the console.
			Logger rootLogger = Logger.getLogger("");
			Handler[] handlers = rootLogger.getHandlers();
			if (handlers[0] instanceof ConsoleHandler) {
				rootLogger.removeHandler(handlers[0]);
			}

			// These checks throw into the catch below, where processarErro at level 0 ends the
			// process.
			if (agente == null)
				throw new Exception("Agente não definido");

			if (fichDefAmb == null)
				throw new Exception("Ficheiro de ambiente não definido");

			if (perActiv < 0)
				throw new Exception("Período de activação negativo");

			String[] defAmb = obterDefAmb(fichDefAmb);

			if (defAmb == null)
				throw new AssertionError(
						"Erro no ficheiro de definição de ambiente");

			this.activo = activo;
			// The given period is halved: 100 becomes a 50 ms pause per loop iteration.
			this.perActiv = this.perActivBase = perActiv / 2;

			dimVirt = defAmb[0].length();

			Visualizador visAmb = new Visualizador(DIM_AMB_X, DIM_AMB_Y,
					dimVirt);
			visInt[0] = new Visualizador(DIM_MOD_X, DIM_MOD_Y, dimVirt);
			visInt[1] = new Visualizador(DIM_MOD_X, DIM_MOD_Y, dimVirt);

			ctxGraf = new JFrame(textoDesign);

			ctxGraf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			Container ct = ctxGraf.getContentPane();

			// The window is 590+290+30 = 910 pixels wide and 590+200 = 790 high.
			ctxGraf.setSize(POS_INI_X + DIM_AMB_X + DIM_MOD_X + 30,
					POS_INI_Y + DIM_AMB_Y + DIM_ESP_Y);
			ctxGraf.setLocation(POS_INI_X, POS_INI_Y);
			ctxGraf.setResizable(false);
			ctxGraf.setBackground(Color.WHITE);

			areaTexto = new TextArea("", NLIN, NCOL, TextArea.SCROLLBARS_BOTH);
			// Commands come from key presses received by this text area, routed through
			// keyPressed.
			areaTexto.addKeyListener(this);
			areaTexto.setFont(new Font("Courier", Font.PLAIN, 12));
			areaTexto.setEditable(false);

			ct.add("South", areaTexto);
			ct.add("Center", visAmb);

			JPanel pn = new JPanel(new BorderLayout());
			// The BorderLayout constraints "First" and "After" put visInt[0] on top and visInt[1]
			// at the line end of the east panel.
			pn.add("First", visInt[0]);
			pn.add("After", visInt[1]);
			ct.add("East", pn);

			ctxGraf.setVisible(true);
			
			ambiente = new Ambiente();

			// The environment gets its views before iniciar(defAmb), and the agent gets the
			// environment, views and console before its own iniciar, so each is wired before it
			// starts.
			ambiente.setVis(visAmb, visInt[0]);

			ambiente.iniciar(defAmb);

			this.agente = agente;
			agente.setAmb(ambiente);

			agente.setVis(new IVisualizacao[] { visInt[0], visInt[1] });

			// Stored statically so getConsola and mostrarTexto can reach it from anywhere.
			consola = new Consola(areaTexto);
			agente.setConsola(consola);

			agente.iniciar();

			ctxGraf.repaint();

		} catch (Throwable ex) {
			processarErro(0, "Iniciar", ex);
		}
	}

	/**
	 * Reads lines while they keep the length of the first one and stops at the first line of any
	 * other length, so a file with lines "....", "#..#" and an empty line yields two rows. An
	 * empty file gives null, which iniciar rejects; a read error goes to processarErro at level 0,
	 * which exits.
	 */
	private String[] obterDefAmb(String fichDefAmb) {
		ArrayList<String> ambDef = new ArrayList<String>();
		String[] res = null;

		try (BufferedReader in = new BufferedReader(new FileReader(fichDefAmb))) {
			String linha = in.readLine();
			if (linha != null) {
				int dimLinha = linha.length();
				while (linha != null && linha.length() == dimLinha) {
					ambDef.add(linha);
					linha = in.readLine();
				}
			} else
				return res;
			res = new String[ambDef.size()];
			res = ambDef.toArray(res);
		} catch (IOException ex) {
			processarErro(0, "Obter definição do ambiente", ex);
			return null;
		}
		return res;
	}

	public void executar() {
		try {
			while (!terminar) {

				/* Processar comando recebido do exterior */
				if (codComGlobal != 0) {
					procComando(codComGlobal);
					codComGlobal = 0;
				}

				if (activo) {
					// A pending restart waits until the simulation is active again.
					if (reiniciar) {
						getConsola().mostrar("EST-EXEC: Iniciar");
						ambiente.reIniciar();
						reiniciar = false;
					}
					passoExec();
				}
				// The loop sleeps even while paused, so it keeps polling for commands and for
				// terminar.
				pausa(perActiv);
			}
			ctxGraf.dispose();
		} catch (Throwable ex) {
			processarErro(0, "Executar", ex);
		}
	}

	/**
	 * Synchronized because, besides the loop, keyPressed can reach it through procComando on the
	 * event thread when stepping by hand; the lock keeps two phases from overlapping. Phase names
	 * are shown only while inactive, that is, in manual stepping.
	 */
	private synchronized void passoExec() {
		try {
			switch (estado) {
			case PER:
				if (!activo)
					getConsola().mostrar("EST-EXEC: Percepcionar");
				agente.percepcionar();
				estado = Estado.PROC;
				break;
			case PROC:
				if (!activo)
					getConsola().mostrar("EST-EXEC: Processar");
				agente.processar();
				estado = Estado.ACC;
				break;
			case ACC:
				if (!activo)
					getConsola().mostrar("EST-EXEC: Agir");
				agente.agir();
				// The environment evolves only after the act phase, once per full cycle.
				ambiente.evoluir();
				estado = Estado.PER;
				break;
			default:
				throw new RuntimeException("Estado interno inválido");
			}
			// The views are redrawn after every phase, not only after a full cycle.
			ambiente.mostrar();
			ctxGraf.repaint();
		} catch (Throwable ex) {
			processarErro(0, "Passo de execução", ex);
		}
	}

	private void pausa(int duracao) {
		try {
			Thread.sleep(duracao);
		} catch (Throwable ex) {
			processarErro(1, "Pausa de execução", ex);
		}
	}

	/**
	 * Level 0 logs the stack trace as SEVERE, prints the title, message and context to standard
	 * error and exits with -1; any other level only logs it as INFO.
	 */
	private void processarErro(int nivel, String ctx, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		ex.printStackTrace(pw);
		if (nivel == 0) { // crashar o programa...
			log.severe(sw.toString());
			System.err.println(textoDesign);
			System.err.println("Finalização de execução");
			System.err.println("Erro: " + ex.getMessage() + " (" + ctx + ")");
			System.exit(-1);
		} else { // log e continua
			log.info(sw.toString());
		}

	}

	public void keyPressed(KeyEvent evento) {
		try {
			// Lower-casing makes upper-case keys act like their lower-case commands.
			char c = Character.toLowerCase(evento.getKeyChar());
			procComando(c);
		} catch (Throwable ex) {
			processarErro(0, "Processar comando", ex);
		}
	}

	/**
	 * Space or 'e' runs one phase only while paused; 't' ends the loop, 'p' toggles pause, 'r'
	 * asks for a restart, 'v' toggles full speed, 'c' toggles the console and 'l' clears it; any
	 * other character is ignored.
	 */
	private void procComando(char cod) {
		switch (cod) {
		case ' ': /* fall through */
		case 'e':
			if (!activo)
				passoExec();
			break;
		case 't':
			terminar = true;
			break;
		case 'p':
			activo = !activo;
			break;
		case 'r':
			reiniciar = true;
			break;
		case 'v':
			// Toggles between no pause and the base period: with perActivBase 50, one press gives
			// 0 and the next gives 50 again.
			if (perActiv == 0) {
				perActiv = perActivBase;
			} else
				perActiv = 0;
			break;
		case 'c':
			consActiva = !consActiva;
			if (consActiva)
				consola.activar();
			else
				consola.desactivar();
			break;
		case 'l':
			consola.limpar();
			break;
		}
	}

	public void keyReleased(KeyEvent evento) {
	}

	public void keyTyped(KeyEvent evento) {
	}

	public static ITexto getConsola() {
		return consola;
	}

	/**
	 * Returns null for any number other than 0 or 1.
	 */
	public static IVisualizacao getVisInt(int numVis) {
		if (numVis >= 0 && numVis < visInt.length)
			return visInt[numVis];
		else
			return null;
	}

	public static int getDimVirt() {
		return dimVirt;
	}

	/**
	 * Mostra um elemento ambiente numa coordenada virtual correspondente à sua
	 * posição
	 * 
	 * @param elem
	 *            Elemento ambiente a mostrar
	 */
	public static void marcarPosElem(Elemento elem, int numVis) {
		IVisualizacao vis = getVisInt(numVis);
		vis.marcar(0.1, 0.2, false, elem.getPosicao().getX(), elem.getPosicao()
				.getY());
		vis.actualizar();
	}

	/**
	 * Mostra uma colecção elementos ambiente nas respectivas coordenadas
	 * virtuais
	 * 
	 * @param elementos
	 *            Elementos ambiente a mostrar
	 */
	public static void mostrarElementos(MemElem elementos, int numVis) {
		IVisualizacao vis = getVisInt(numVis);
		for (Elemento elem : elementos) {
			elem.mostrar(vis);
		}
		vis.actualizar();
	}

	/**
	 * Mostra uma colecção de posições nas respectivas coordenadas virtuais
	 * 
	 * @param posicoes
	 *            Posições a mostrar
	 * @param cor
	 *            Cor da informação a mostrar
	 * @param intens
	 *            Intensidade de cor
	 * @param numVis
	 *            Número do visualizador utilizado
	 */
	public static void mostrarPosicoes(List<Coordenada> posicoes, double cor,
			double intens, int numVis) {
		IVisualizacao vis = getVisInt(numVis);
		for (Coordenada pos : posicoes) {
			vis.marcar(cor, intens, 0.8, true, pos.getX(), pos.getY());
		}
		vis.actualizar();
	}

	/**
	 * Mostra uma colecção de acções nas respectivas coordenadas virtuais
	 * 
	 * @param posIni
	 *            Posição inicial
	 * @param accoes
	 *            Acções a mostrar
	 * @param numVis
	 *            Número do visualizador utilizado
	 */
	public static void mostrarAccoes(Coordenada posIni, List<Accao> accoes,
			int numVis) {
		IVisualizacao vis = getVisInt(numVis);
		// Walks the action list from posIni: each arrow is drawn at the position reached by the
		// previous actions, then obterNovaPosicao advances it, so the arrows trace the path.
		Coordenada pos = posIni;
		for (Accao accao : accoes) {
			vis.mostrarDireccao(accao.getDireccao(), pos.getX(), pos.getY());
			pos = accao.obterNovaPosicao(pos);
		}
		vis.actualizar();
	}

	public static void mostrarAccao(Coordenada posIni, Accao accao, int numVis) {
		IVisualizacao vis = getVisInt(numVis);
		vis.mostrarDireccao(accao.getDireccao(), posIni.getX(), posIni.getY());
		vis.actualizar();
	}

	/**
	 * Mostra os elementos de um dicionário associativo posição->valor, como
	 * informação de cor nas suas coordenadas respectivas no visualizador
	 * 
	 * @param posVal
	 *            Dicionário para visualização
	 */
	public static void mostrarPosVal(HashMap<Coordenada, Double> posVal,
			int numVis) {
		IVisualizacao vis = getVisInt(numVis);
		// Values are first scaled into [-1, 1]; the sign picks colour 0 for negative and 0.7
		// otherwise, and the magnitude becomes the intensity. Zero gets intensity 0.05 so it stays
		// faintly visible: {a:-4, b:2, c:0} draws a at 0 and 1, b at 0.7 and 0.5, c at 0.7 and
		// 0.05.
		HashMap<Coordenada, Double> posValNorm = normModeloNeg(posVal);
		double cor;
		double val;
		for (Coordenada pos : posValNorm.keySet()) {
			val = posValNorm.get(pos);
			cor = (val < 0) ? 0 : 0.7;
			val = Math.abs(val);
			if (val == 0) {
				val = 0.05;
				cor = 0.7;
			}
			vis.marcar(cor, val, 0.8, true, pos.getX(), pos.getY());
		}
		vis.actualizar();
	}

	/**
	 * Mostra os elementos de um dicionário associativo posição->acção, como
	 * setas
	 * 
	 * @param posAc
	 *            Dicionário para visualização
	 */
	public static void mostrarPosAc(HashMap<Coordenada, Accao> posAc, int numVis) {
		IVisualizacao vis = getVisInt(numVis);
		for (Coordenada pos : posAc.keySet()) {
			vis.mostrarDireccao(posAc.get(pos).getDireccao(), pos.getX(), pos
					.getY());
		}
		vis.actualizar();
	}

	public static void mostrarTexto(String texto) {
		consola.mostrar(texto);

	}

	/**
	 * Limpa o conteúdo do visualizador
	 */
	public static void limparVis(int numVis) {
		getVisInt(numVis).limpar();
	}

	/**
	 * Mostra uma mensagem textual nas coordenadas virtuais (x,y) indicadas
	 * 
	 * @param texto
	 *            Texto a mostrar
	 * @param x
	 *            Coordenada x no visualizador
	 * @param y
	 *            Coordenada y no visualizador
	 */
	public static void mostrarTextoGraf(int numVis, String texto, int x, int y) {
		getVisInt(numVis).mostrarTexto(texto, x, y);
	}

	/**
	 * Normaliza um modelo (dicionário sem valores negativos)
	 * 
	 * @param m
	 *            Modelo a normalizar
	 * @return Modelo normalizado
	 */
	public static <E> HashMap<E, Double> normModelo(HashMap<E, Double> m) {
		// A first pass finds the minimum and maximum. With a negative minimum, values are shifted
		// by its magnitude and divided by the range; otherwise they are divided by the maximum.
		// Zero values stay 0 without scaling. Example {-2, 0, 6}: the range is 8, so -2 gives 0, 0
		// stays 0 and 6 gives 1; {2, 4} gives 0.5 and 1. An empty map gives an empty map.
		HashMap<E, Double> mNorm = new HashMap<E, Double>();
		double vMin = Double.POSITIVE_INFINITY;
		double vMax = Double.NEGATIVE_INFINITY;
		double v;
		for (E s : m.keySet()) {
			v = m.get(s);
			if (v < vMin)
				vMin = v;
			if (v > vMax)
				vMax = v;
		}
		if (vMin < 0) {
			vMax = Math.abs(vMax - vMin);
			vMin = Math.abs(vMin);
		} else
			vMin = 0;
		for (E s : m.keySet()) {
			v = m.get(s);
			double vs = 0;
			if (v != 0)
				vs = (v + vMin) / vMax;
			mNorm.put(s, vs);
		}
		return mNorm;
	}

	/**
	 * Normaliza um modelo (dicionário com valores negativos)
	 * 
	 * @param m
	 *            Modelo a normalizar
	 * @return Modelo normalizado
	 */
	public static <E> HashMap<E, Double> normModeloNeg(HashMap<E, Double> m) {
		HashMap<E, Double> mNorm = new HashMap<E, Double>();
		// Largest absolute value of the model; it stays 0 for an empty or all-zero model.
		double vMax = 0;
		double v;
		for (E s : m.keySet()) {
			v = Math.abs(m.get(s));
			if (v > vMax)
				vMax = v;
		}
		for (E s : m.keySet()) {
			// Divides by the largest magnitude and keeps the sign, so results lie in [-1, 1]: {-3,
			// 1.5} gives -1 and 0.5. A model of zeros stays 0.
			mNorm.put(s, vMax == 0 ? 0 : m.get(s) / vMax);
		}
		return mNorm;
	}

	public void definirDinamismo(long perGestMin, long perGestMax,
			long perActivMin, long perActivMax) {
		// Forwards to the environment, so it must follow iniciar, which creates ambiente.
		ambiente.definirDinamismo(perGestMin, perGestMax, perActivMin,
				perActivMax);
	}

	/**
	 * Regista um comando a processar no ciclo de execução
	 */
	public static void execComando(char cod) {
		// Only stores the code; executar applies it at its next loop iteration.
		codComGlobal = cod;
	}
}
