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
import javax.swing.WindowConstants;

import visualizador.Consola;
import visualizador.ITexto;
import visualizador.IVisualizacao;
import visualizador.Visualizador;

/**
 * Classe que define o simulador criado para lançamento das simulações do
 * projeto de PSA.
 *
 */
public class SimuladorRX implements ISimulador, KeyListener {

    /**
     * Número de versão atual do simulador.
     */
    private static final int versao = 4;

    /**
     * Número de revisão atual do simulador.
     */
    private static final int revisao = 0;

    /**
     * texto normal que identifica a simulação.
     */
    String textoDesign
            = "Plataforma de Simulação de Agentes - v"
            + versao + "." + revisao;

    /**
     * Abcissa de posição inicial do espaço gráfico.
     */
    private static final int POS_INI_X = 0;

    /**
     * Ordenada de posição inicial do espaço gráfico.
     */
    private static final int POS_INI_Y = 0;

    /**
     * Definição da dimensão do espaço de simulação (ambiente) em pixels.
     */
    private static final int DIM_AMB_X = 600, DIM_AMB_Y = 600;

    /**
     * Definição da dimensão do espaço de visualização do modelo em pixels.
     */
    private static final int DIM_MOD_X = 300, DIM_MOD_Y = 300;

    /**
     * Definição da espaço de visualização de interacções em pixels.
     */
    private static final int DIM_ESP_X = 330, DIM_ESP_Y = 200;

    /**
     * Número de colunas da área de apresentação de texto normal.
     */
    private static final int NCOL = 40;

    /**
     * Número de linhas de área de apresentação de texto normal.
     */
    private static final int NLIN = 7;

    /**
     * Enumerado com o estado geral do simulador.
     */
    private enum Estado {

        PER, // percepcionar
        ACC     // acção
    };

    /**
     * Estado geral do simulador.
     */
    private Estado estado = Estado.PER;

    /**
     * Agente presente no ambiente de simulação.
     */
    private IAgente agente;

    /**
     * Ambiente conceptual na simulação.
     */
    private IAmbiente ambiente;

    /**
     * Período de espera entre actualizações do ambiente (milisegundos).
     */
    private int perActiv = 100;

    /**
     * Período de espera entre actualizações de referência (milisegundos).
     */
    private int perActivBase = 100;

    /**
     * Indicador da temporização de evolução do ambiente.
     */
    private boolean activo = true;

    /**
     * Flag que indica término da execução.
     */
    private boolean terminar = false;

    /**
     * Flag que indica reinício do ambiente.
     */
    private boolean reiniciar = false;

    /**
     * Flag que indica avanço passo a passo do ambiente.
     */
    private boolean npasso = false;

    /**
     * Código de comando global.
     */
    private static char codComGlobal = '\0';

    /*
     * Flag indicativa da execução com ou sem consola de texto activa.
     */
    private boolean consActiva = true;

    /**
     * Janela de contexto gráfico para a visualização.
     */
    private JFrame ctxGraf;

    /**
     * Área de texto interno de visualização.
     */
    private TextArea areaTexto;

    /**
     * Objecto que implementa o acesso à consola.
     */
    private static ITexto consola = null;

    /**
     * Objecto que implementa a visualização do ambiente.
     */
    private static Visualizador visAmb = null;

    /**
     * Array de visual para as vistas do agente.
     */
    private static Visualizador[] visInt = new Visualizador[4];

    /**
     * Objecto de visualização de dados de processamento e informação geral.
     */
    private static Visualizador infoArea;

    private Logger log;

    private static int dimVirt;

    /**
     * Método público de iniciação do simulador. Procede à definição inicial do
     * simulador relativamente ao ambiente e ao agente ou agentes participantes
     * na simulação, assim como da sua definição dinâmica e estática.
     *
     * @param agenteInicial agente participante na simulação
     * @param fichDefAmb ficheiro onde se encontra definido o ambiente
     * @param perActiv período inicial de aguardar entre ciclos de execução -
     * milisegundos
     * @param activo indicador de estado da simulação quanto ao seu estado de
     * avanço sem necessidade de pedido por parte do utilizador
     */
    @Override
    public void iniciar(IAgente agenteInicial, String fichDefAmb,
            int perActiv, boolean activo) {
        try {

            // Definição de handler de ficheiro de regras de apoio
            FileHandler fh = new FileHandler("psa.log", true);

            // Definição de formatador do ficheiro de regras de apoio
            fh.setFormatter(new SimpleFormatter());

            // Definição de objecto Logger
            log = Logger.getLogger("psa.simulador.log");
            log.addHandler(fh);
            // Only the last level set takes effect, so this logger passes SEVERE records only.
            log.setLevel(Level.INFO);
            log.setLevel(Level.SEVERE);

            // A raiz será usada para remover o handler por omissão
            Logger rootLogger = Logger.getLogger("");

            // Remoção do handler por omissão para não enviar as
            // mensagens de log para a consola
            Handler[] handlers = rootLogger.getHandlers();
            // The console handler of the root logger is removed so that log records reach only
            // psa.log and are not echoed to the error stream.
            if (handlers[0] instanceof ConsoleHandler) {
                rootLogger.removeHandler(handlers[0]);
            }

            // Verificação de parâmetros recebidos
            if (agenteInicial == null) {
                throw new Exception("Agente não definido");
            }
            if (fichDefAmb == null) {
                throw new Exception("Ficheiro de ambiente não definido");
            }
            if (perActiv < 0) {
                throw new Exception("Período de activação negativo");
            }

            // Recolha de informação sobre o ambiente definido (string)
            String[] defAmb = obterDefAmb(fichDefAmb);
            if (defAmb == null) {
                throw new AssertionError("Erro no ficheiro de definição de ambiente");
            }

            // Definição do estado inicial da execução
            this.activo = activo;

            // Definição do período de execução
            this.perActiv = perActiv / 2;
            // Each cycle is split into two steps (perceive, then act), each followed by a pause,
            // so the period is halved. For example, 100 ms gives 50 ms per step and about 100 ms
            // per full cycle. Integer division makes 1 become 0.
            this.perActivBase = perActiv / 2;

            // Definição de dimensão virtual do espaço de apresentação da info
            // a partir da string correspondente ao ambiente
            dimVirt = defAmb[0].length();

            visAmb = new Visualizador(DIM_AMB_X, DIM_AMB_Y, dimVirt);
            visInt[0] = new Visualizador(DIM_MOD_X, DIM_MOD_Y, dimVirt);
            visInt[1] = new Visualizador(DIM_MOD_X, DIM_MOD_Y, dimVirt);
            visInt[2] = new Visualizador(DIM_MOD_X, DIM_MOD_Y, dimVirt);
            visInt[3] = new Visualizador(DIM_MOD_X, DIM_MOD_Y, dimVirt);

            // Definição da visualização gráfica
            ctxGraf = new JFrame(this.textoDesign);
            ctxGraf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            Container ct = ctxGraf.getContentPane();
            // The window is 600 + 2*300 + 36 = 1236 pixels wide and 600 + 200 + 5 = 805 pixels
            // high: the environment view plus two columns of model views side by side.
            ctxGraf.setSize(POS_INI_X + DIM_AMB_X + 2 * DIM_MOD_X + 36,
                    POS_INI_Y + DIM_AMB_Y + DIM_ESP_Y + 5);
            ctxGraf.setLocation(POS_INI_X, POS_INI_Y);
            ctxGraf.setResizable(false);
            ctxGraf.setBackground(Color.WHITE);

            // Criação da área de texto interno
            areaTexto = new TextArea("", NLIN, NCOL, TextArea.SCROLLBARS_BOTH);
            // The text area is not editable but still receives key events, and these drive the
            // simulation commands.
            areaTexto.addKeyListener(this); // comandos processados pelo formato de intercepção de interactores gráficos
            areaTexto.setFont(new Font("Courier", Font.PLAIN, 12));
            areaTexto.setEditable(false); // impede introdução de caracteres pelo utilizador
            ct.add("South", areaTexto);
            // Layout: the environment is on the West, views 0 and 1 are stacked in the Center, and
            // views 2 and 3 are stacked on the East.
            ct.add("West", visAmb);
            JPanel pn = new JPanel(new BorderLayout());
            pn.add("North", visInt[0]);
            pn.add("South", visInt[1]);
            ct.add("Center", pn);
            pn = new JPanel(new BorderLayout());
            pn.add("North", visInt[2]);
            pn.add("South", visInt[3]);
            ct.add("East", pn);

            // The info strip spans the three columns (600 + 2*300 + 20 = 1220 pixels) and uses a
            // virtual dimension of 1.
            infoArea = new Visualizador(DIM_AMB_X + 2 * DIM_MOD_X + 20, 15, 1);
            ct.add("North", infoArea);

            ctxGraf.setVisible(true);

            // Iniciação do Ambiente
            ambiente = new Ambiente();
            // The environment draws into the main view and into view 0. Its views are set before
            // iniciar so they are in place when the definition is loaded.
            ambiente.setVis(visAmb, visInt[0]);
            ambiente.iniciar(defAmb);

            // Iniciação do Agente
            agente = agenteInicial;
            // Environment, views and console are all handed to the agent before
            // agenteInicial.iniciar(), so they are already set during the agent's own
            // initialisation.
            agenteInicial.setAmb(ambiente);
            // Definição de visualizadores para o agente
            // (podem ser definidos em função do tipo de agente)
            IVisualizacao[] vis = {visInt[0], visInt[1]};
            agenteInicial.setVis(vis);

            // Definição da consola junto do agente
            // mantida independente pelo simulador 
            // para activação e desactivação
            consola = new Consola(areaTexto);
            agenteInicial.setConsola(consola);

            // Iniciação interna do agente
            agenteInicial.iniciar();

            // Actualização do espaço gráfico
            ctxGraf.repaint();
        } catch (Throwable ex) {
            processarErro(0, "Iniciar", ex);
        }
    }

    /**
     * Método de obtenção da definição do ambiente a simular a partir do
     * ficheiro de configuração.
     *
     * @param fichDefAmb nome do ficheiro de definição do ambiente
     * @return linhas com a mesma dimensão da primeira que definem o ambiente
     */
    private String[] obterDefAmb(String fichDefAmb) {
        // Criação de lista de strings para recolha de dados
        ArrayList<String> ambDef = new ArrayList<>();

        // Objecto resultante
        String[] res = null;

        // Criação de buffered reader para leitura de ficheiro, fechado à saída do bloco
        try (BufferedReader in = new BufferedReader(new FileReader(fichDefAmb))) {

            // Leitura da primeira linha
            String linha = in.readLine();

            // Não procede se não tiver linha na primeira leitura
            if (linha != null) {
                // Dimensão da primeira linha
                int dimLinha = linha.length();

                // Recolha de todas as linhas com a mesma dimensão
                while (linha != null && linha.length() == dimLinha) {
                    // Acrescento da linha na lista
                    ambDef.add(linha);

                    // Nova linha
                    linha = in.readLine();
                }

                // Criação de um array texto com as linhas relevantes lidas
                res = new String[ambDef.size()];
                // Only lines with the same length as the first are kept, and reading stops at the
                // first line of different length. Any later lines, even of matching length, are
                // ignored. An empty file gives null.
                res = ambDef.toArray(res);
            }

            // Devolução da definição do ambiente
            return res;
        } catch (IOException ex) {
            // Erro na leitura do ficheiro de definição
            processarErro(0, "Obter definição do ambiente", ex);

            // Nulo para devolução em caso de erro
            return null;
        }
    }

    /**
     * Main loop of the simulation. It runs until the 't' command sets terminar, then disposes the
     * window.
     */
    @Override
    public void executar() {
        try {
            while (!terminar) {
                // Processamento de comando global
                if (codComGlobal != '\0') {
                    procComando(codComGlobal);
                    codComGlobal = '\0';
                }

                if (activo) {
                    // Reiniciação do ambiente se necessário
                    if (reiniciar) {
                        // A restart request is applied only while the simulation is active. While
                        // paused, 'r' waits until execution resumes.
                        ambiente.reIniciar();
                        reiniciar = false;
                    }

                    // Passo de execução normal com ambiente a evoluir
                    passoExec();
                }
                // The pause runs even when inactive, so a paused loop still yields between checks.
                // With perActiv 0 it sleeps for zero milliseconds.
                pausa(perActiv);
            }

            // Terminação da contaxto gráfico e da execução em geral
            ctxGraf.dispose();
        } catch (Throwable ex) {
            processarErro(0, "Executar", ex);
        }
    }

    /**
     * Método de execução de um passo da simulação, correspondendo este à
     * executação de um estado da máquina de estados do simulador.
     */
    private synchronized void passoExec() {
        try {
            // Two-state machine: PER perceives and processes, then ACC acts and lets the
            // environment evolve. A full agent cycle therefore takes two calls.
            switch (estado) {
                case PER: // percepcionar
                    agente.percepcionar();
                    agente.processar();
                    estado = Estado.ACC;
                    break;

                case ACC: // executar acção
                    agente.agir();
                    ambiente.evoluir();
                    estado = Estado.PER;
                    break;

                default:
                    throw new RuntimeException("Estado interno inválido");

            }

            // Mostrar sempre ambiente sem depender de determinado agente
            ambiente.mostrar();
            // Actualização da janela de visualização
            ctxGraf.repaint();
        } catch (Throwable ex) {
            processarErro(0, "Passo de execução", ex);
        }
    }

    /**
     * Método de recolha de info nos logs para depuração.
     *
     * @param ctx identificação do contexto de recolha das excepções
     * @param nivel nível do erro (0 termina a execução)
     * @param ex excepção
     */
    private void processarErro(int nivel, String ctx, Throwable ex) {
        // Criação de uma string com a stack trace completa da excepção
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        ex.printStackTrace(pw);

        // Level 0 is fatal: the stack trace is logged as severe, a message goes to the error
        // stream and the process exits with status -1. Any other level is logged as info and
        // execution continues.
        if (nivel == 0) {
            // Registo no ficheiro de regras de apoio
            this.log.severe(sw.toString());

            System.err.println(textoDesign);
            System.err.println("Finalização de execução");
            System.err.println("Erro: " + ex.getMessage()
                    + " (" + ctx + ")");
            System.exit(-1);
        } else {
            // Registo no ficheiro de regras de apoio
            this.log.info(sw.toString());
        }
    }

    /**
     * Método de pausa de um período de tempo indicado.
     *
     * @param duracao intervalo de tempo de (milisegundos)
     */
    private void pausa(int duracao) {
        try {
            // Pausa da execução pelo tempo indicado
            Thread.sleep(duracao);
        } catch (Throwable ex) {
            // An interrupted or failed sleep is not fatal. The loop simply continues with the next
            // pass.
            processarErro(1, "Pausa de execução", ex);
        }
    }

    /**
     * Método resultante da interacção do utilizador através do teclado sobre o
     * contexto gráfico.
     *
     * @param evento evento representado pela tecla pressionada no teclado.
     */
    @Override
    public void keyPressed(KeyEvent evento) {
        try {
            // Keys are lower-cased, so upper and lower case give the same command.
            char c = Character.toLowerCase(evento.getKeyChar());
            procComando(c);
        } catch (Throwable ex) {
            processarErro(0, "Processar comando", ex);
        }
    }

    /**
     * Processamento da interacção do utilizador, através duma tecla específica.
     *
     * @param cod código do comando (tecla premida)
     */
    private void procComando(char cod) {
        switch (cod) {
            case 'v':
                // 'v' toggles between no pause and the base period set by iniciar.
                if (this.perActiv == 0) {
                    this.perActiv = this.perActivBase;
                } else {
                    this.perActiv = 0;
                }
                break;

            case 'c':
                this.consActiva = !this.consActiva;
                if (this.consActiva) {
                    consola.activar();
                } else {
                    consola.desactivar();
                }
                break;

            case 'l':
                consola.limpar();
                break;

            case 'p':
                // Pause and resume are ignored while step mode is on.
                if (!this.npasso) {
                    this.activo = !this.activo;
                }
                break;

            case 'n':
                this.npasso = !this.npasso;
                // Turning step mode on forces the simulation active.
                if (this.npasso) {
                    this.activo = true;
                }
                break;

            case 'e':
            case ' ':
                // This only works while paused. It always runs one step, then keeps going until
                // the state is ACC again. Each press therefore stops right after perception and
                // processing, before the agent acts.
                if (!this.activo) {
                    passoExec(); // pelo menos uma execução
                    // Executa se for o agente a executar a acção
                    while (estado != Estado.ACC) {
                        passoExec();
                    }
                }
                break;

            case 'r':
                this.reiniciar = true;
                break;

            case 't':
                terminar = true;
                break;
        }
    }

    /**
     * Método resultante da interacção do utilizador através do teclado sobre o
     * contexto gráfico.
     *
     * @param evento evento representado pela tecla libertada no teclado.
     */
    @Override
    public void keyReleased(KeyEvent evento) {
        // Não processa uma tecla de acção;
    }

    /**
     * Método resultante da interacção do utilizador através do teclado sobre o
     * contexto gráfico.
     *
     * @param evento evento representado por uma digitação 'TYPE' no
     * teclado.
     */
    @Override
    public void keyTyped(KeyEvent evento) {
        // Não processa a digitação de uma tecla
    }

    /**
     * Console created by iniciar. It is null before that.
     */
    public static ITexto getConsola() {
        return consola;
    }

    /**
     * Método para devolução do visualizador de interacção solicitado.
     *
     * @param numVis número do visualizador
     * @return visualizador de interacção
     */
    public static IVisualizacao getVisInt(int numVis) {
        // Valid view numbers are 0 to 3. Anything else gives null, and the static display helpers
        // below then fail when they call the view.
        if (numVis < 0 || numVis >= visInt.length) {
            return null;
        } else {
            return visInt[numVis];
        }
    }

    /**
     * Permite obter a dimensão do espaço virtual de visualização. O modelo do
     * espaço virtual 2D permite ao utilizador usar um conjunto de acções de
     * visualização sempre pelas mesmas coordenadas com total independência
     * relativamente aos pixels do espaço real equivalente.
     *
     * @return dimensão virtual
     */
    public static int getDimVirt() {
        return dimVirt;
    }

    /**
     * Método de visualização de conjunto de elementos num espaço de visualção.
     *
     * @param elementos conjunto de elementos
     * @param numVis número de visualizador
     */
    public static void mostrarElementos(MemElem elementos, int numVis) {
        // Obtenção de objecto IVizualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        // Mostrar as posições e os elementos
        for (Elemento elem : elementos) {
            elem.mostrar(vis);
        }

        // Each helper refreshes its view once, after all marks are drawn.
        vis.actualizar();
    }

    /**
     * Método de visualização de um conjunto de posições num espaço de
     * visualção.
     *
     * @param posicoes posições a representar
     * @param cor cor relativa (double(0..1))
     * @param intens intensidade relativa (double(0..1))
     * @param numVis número de visualizador
     */
    public static void mostrarPosicoes(List<Coordenada> posicoes,
            double cor, double intens, int numVis) {
        // Obtenção de objecto IVizualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        // Mostrar as posições ligadas a um elemento
        for (Coordenada pos : posicoes) {
            vis.marcar(cor, intens, 0.8, true, pos.getX(), pos.getY());
        }

        vis.actualizar();
    }

    /**
     * Método de visualização de um conjunto de acções.
     *
     * @param posIni posição inicial
     * @param accoes conjunto de acções
     * @param numVis número de visualizador
     */
    public static void mostrarAccoes(Coordenada posIni, List<Accao> accoes,
            int numVis) {
        // Obtenção de objecto Visualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        // Iniciação da posição inicial para visualização da acção
        Coordenada pos = posIni;

        // Mostrar as acções com origem na posição inicial
        for (Accao accao : accoes) {
            // Each arrow is drawn at the position reached by the previous actions. For example,
            // two moves from (2,2) draw the second arrow at the cell the first move leads to.
            vis.mostrarDireccao(accao.getDireccao(), pos.getX(), pos.getY());
            // Actualização da direcção corrente de visualização
            pos = accao.obterNovaPosicao(pos);
        }

        vis.actualizar();
    }

    /**
     * Shows a value map on a view. Negative values get colour 0 and the others 0.7, and the
     * intensity is the absolute value scaled by the largest absolute value. The label shows the
     * original absolute value with two decimals.
     */
    public static void mostrarPosVal(HashMap<Coordenada, Double> posVal,
            int numVis) {
        // Obtenção de objecto Visualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        HashMap<Coordenada, Double> posValNorm = normModeloNeg(posVal);

        // Mostrar as posições ligadas a um elemento
        for (Coordenada pos : posValNorm.keySet()) {
            double val = posValNorm.get(pos);
            double cor = (val < 0 ? 0 : 0.7);

            // Apresentação de texto com o valor original
            SimuladorRX.mostrarTextoGraf(numVis,
                    String.format("%.2f", Math.abs(posVal.get(pos))),
                    pos.getX(), pos.getY());

            val = Math.abs(val);

            vis.marcar(cor, val, 0.8, true, pos.getX(), pos.getY());
        }

        vis.actualizar();
    }

    /**
     * Like mostrarPosVal, but intensity is |value / ref| clamped to 1, and nonzero results below
     * 0.1 are raised to 0.1 so they stay visible. For example, with ref 10, -0.5 gives colour 0
     * and intensity 0.1, while 25 gives intensity 1. Exactly zero stays 0.
     */
    public static void mostrarPosValRef(HashMap<Coordenada, Double> posVal,
            int numVis, double ref) {
        // Obtenção de objecto Visualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        // Mostrar as posições ligadas a um elemento
        for (Coordenada pos : posVal.keySet()) {
            double val = posVal.get(pos);

            // Apresentação de texto com o valor original
            SimuladorRX.mostrarTextoGraf(numVis,
                    String.format("%.2f", Math.abs(posVal.get(pos))),
                    pos.getX(), pos.getY());

            double cor = (val < 0 ? 0 : 0.7);
            val = Math.abs(val / ref);
            if (val > 1) {
                val = 1;
            }
            if (val > 0 && val < 0.1) {
                val = 0.1;
            }
            vis.marcar(cor, val, 0.8, true, pos.getX(), pos.getY());
        }

        vis.actualizar();
    }

    /**
     * Draws, for each position, the direction of the action mapped to it.
     */
    public static void mostrarPosAc(HashMap<Coordenada, Accao> posAc,
            int numVis) {
        // Obtenção de objecto Visualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        // Mostrar as posições ligadas a um elemento
        for (Coordenada pos : posAc.keySet()) {
            vis.mostrarDireccao(posAc.get(pos).getDireccao(), pos.getX(), pos.getY());
        }

        vis.actualizar();
    }

    /**
     * Método de visualização de uma acção específica associada a uma posição.
     *
     * @param accao acção selecionada
     * @param pos posição onde efectuar a visualização
     * @param numVis número do visualizador de apresentação
     */
    public static void mostrarAccao(Accao accao, Coordenada pos,
            int numVis) {
        // Obtenção de objecto Visualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        vis.mostrarDireccao(accao.getDireccao(), pos.getX(), pos.getY());

        vis.actualizar();
    }

    /**
     * Método de visualização de um contorno numa posição.
     *
     * @param pos posição a contornar
     * @param cor cor de contorno
     * @param numVis número de visualizador
     */
    public static void mostrarContorno(Coordenada pos,
            double cor, int numVis) {
        // Obtenção de objecto Visualização correspondente
        IVisualizacao vis = getVisInt(numVis);

        vis.contorno(cor, pos.getX(), pos.getY());

        vis.actualizar();
    }

    /**
     * Writes to the console, which is only set after iniciar.
     */
    public static void mostrarTexto(String texto) {
        consola.mostrar(texto);
    }

    public static void mostrarInfo(String texto) {
        // Apresentação da informação geral
        infoArea.mostrarTexto(texto, 0, 0);
    }

    /**
     * numVis must be between 0 and 3.
     */
    public static void limparVis(int numVis) {
        getVisInt(numVis).limpar();
    }

    public static void mostrarTextoGraf(int numVis, String texto, int x, int y) {
        getVisInt(numVis).mostrarTexto(texto, x, y);
    }

    /**
     * Método para normalizar os valores de um modelo e que este contemple valor
     * positivos entre {0..1}, isto tendo em conta que alguns poderão ser
     * negativos. Nesse caso a normalização será de toda a escala original para
     * o intervalo positivo já definido.
     *
     * @param <E> tipo substantivo do modelo
     * @param m modelo
     * @return modelo normalizado
     */
    public static <E> HashMap<E, Double> normModelo(HashMap<E, Double> m) {
        // Definição de novo modelo objecto resultante
        HashMap<E, Double> mNorm = new HashMap<>();

        // Determinação do valor máximo e mínimo
        double vMin = Double.POSITIVE_INFINITY;
        double vMax = Double.NEGATIVE_INFINITY;

        for (E s : m.keySet()) {
            double v = m.get(s);
            if (v < vMin) {
                vMin = v;
            }
            if (v > vMax) {
                vMax = v;
            }
        }

        // Determinação do desvio a aplicar se o valor mínimo for negativo
        if (vMin < 0) {
            // With a negative minimum, values are shifted by |vMin| and divided by the full range.
            // For example, {-2, 0, 3} gives vMax 5 and vMin 2, so -2 becomes 0 and 3 becomes 1.
            vMax = Math.abs(vMax - vMin); // ajuste do máximo
            vMin = Math.abs(vMin);
        } else {
            // With no negative values there is no shift, and each value is divided by the maximum.
            vMin = 0;
        }

        // Normalização de cada valor não nulo
        for (E s : m.keySet()) {
            double v = m.get(s);
            double vs = 0;
            // Zero entries stay 0 instead of being shifted. In the example above, 0 maps to 0, not
            // 0.4.
            if (v != 0) {
                vs = (v + vMin) / vMax;
            }
            mNorm.put(s, vs);
        }

        return mNorm;
    }

    /**
     * Método para normalizar os valores de um modelo e que este contemple
     * valores que deverão ser ajustados para uma norma de tamanho e não para um
     * intervalo.
     *
     * @param <E> tipo substantivo do modelo
     * @param m modelo
     * @return modelo normalizado
     */
    public static <E> HashMap<E, Double> normModeloNeg(HashMap<E, Double> m) {
        // Definição de novo modelo objecto resultante
        HashMap<E, Double> mNorm = new HashMap<>();

        // Determinação do valor absoluto máximo
        double vMax = 0;

        for (E s : m.keySet()) {
            double v = Math.abs(m.get(s));	// valor absoluto
            if (v > vMax) {
                vMax = v;
            }
        }

        // Normalização pelo valor absoluto máximo
        for (E s : m.keySet()) {
            // The sign is kept. For example, {-4, 2} gives vMax 4, so the values become -1 and
            // 0.5. A model of zeros stays 0.
            mNorm.put(s, vMax == 0 ? 0 : m.get(s) / vMax);
        }

        return mNorm;
    }

    /**
     * Passes the dynamism limits straight to the environment, so iniciar must have created it
     * first.
     */
    @Override
    public void definirDinamismo(long perGestMin, long perGestMax,
            long perActivMin, long perActivMax) {
        this.ambiente.definirDinamismo(perGestMin, perGestMax,
                perActivMin, perActivMax);
    }

    /**
     * Método de pedido da execução dum determinado comando.
     *
     * @param cod código de comando
     */
    public static void execComando(char cod) {
        // Stored in a static field and picked up by the main loop on its next pass. Only the last
        // call before that pass is processed.
        SimuladorRX.codComGlobal = cod;
    }
}
