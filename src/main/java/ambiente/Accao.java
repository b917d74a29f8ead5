package ambiente;

import java.util.Objects;
import java.util.Random;

/**
 * Especifica o avanco, a direccao e o tipo de Accao
 * do Agente no ambiente real ou simulado.
 **/
public class Accao {

	/** Numero de rotacoes possiveis numa volta em torno do Agente.
	 * Esta fixado em 8.
	 */
	private static final int NUM_ROT_VOLTA = 8;

	/** Passo (fraccao de volta) de cada rotacao possivel numa volta em torno do Agente.
	 * Calcula-se a partir do numero de rotacoes por volta: 0.125 (ou 45 graus).
	 */
	private static final double PASSO_ROT = 1.0 / NUM_ROT_VOLTA;

	/** Tipos de accoes possiveis. */
	public enum Tipo {MOVER, PEGAR, LARGAR, ELIMINAR};

	/** Tipo de accao executada. */
	private Tipo tipo;

	/** Avanco da Accao. */
	private int avanco;

	/** Direccao da Accao. */
	private double direccao;

	/**
	 * Direccao relativa (false) ou absoluta (true).
	 */
	private boolean absDir = false;

	/** Random (semente fixa). */
	private static Random random = new Random(0L);

	/**
	 * Construtor de Accao com dados especificos fornecidos.
	 * @param direccao Direccao relativa da accao.
	 * @param avanco Avanco da accao.
	 * @param tipo Tipo de accao a executar - Mover, Pegar, Largar ou Eliminar.
	 **/
	public Accao(double direccao, int avanco, Tipo tipo) {

		// Only the constructors normalize; setDireccao stores its argument unchanged.
		this.direccao = normAng(direccao);
		this.avanco = avanco;
		this.tipo = tipo;
	}

	/**
	 * Construtor de Accao com dados especificos fornecidos e tipo de direccao definido.
	 * @param direccao Direccao relativa da accao.
	 * @param avanco Avanco da accao.
	 * @param tipo Tipo de Accao a executar - Mover, Pegar, Largar ou Eliminar.
	 * @param absDir Tipo de direccao - relativa = false (por omissao) / absoluta = true.
	 **/
	public Accao(double direccao, int avanco, Tipo tipo, boolean absDir) {

		this(direccao, avanco, tipo);
		// Set after the three-argument constructor, which leaves absDir false.
		setAbsDir(absDir);
	}

	/**
	 * Construtor de Accao a partir do tipo de Accao
	 * (direccao 0, avanco 0 e direccao relativa).
	 * @param tipo Tipo de accao a executar - Mover, Pegar, Largar ou Eliminar.
	 **/
	public Accao(Tipo tipo) {

		this(0, 0, tipo, false);
	}

	// Reposicionamento e direccao em funcao do ponto de partida

	/**
	 * Calcula nova posicao da Accao com base na posicao e direccao fornecida.
	 * @param posBase Posicao inicial.
	 * @param dirBase Direccao inicial.
	 * @return Nova posicao.
	 **/
	public Coordenada obterNovaPosicao(Coordenada posBase, double dirBase) {

		double dir = obterNovaDireccao(dirBase);

		// Calculo da diferenca das coordenadas
		int dx = (int)Math.round(avanco * Math.cos(Math.PI * 2 * dir));
		// The y axis grows downwards, so the sine is negated. Example: avanco 1 at direction 0.25
		// gives dx 0, dy -1; at 0.125 it gives dx 1, dy -1.
		int dy = -(int)Math.round(avanco * Math.sin(Math.PI * 2 * dir));

		// Actualizacao da posicao do Agente no Ambiente simulado ou nao
		return new Coordenada(posBase.getX() + dx, posBase.getY() + dy);
	}

	/**
	 * Calcula nova posicao da Accao com base na posicao fornecida, so' para direccao absoluta.
	 * @param posBase Posicao inicial.
	 * @return Nova posicao ou null (se a direccao for relativa).
	 **/
	public Coordenada obterNovaPosicao(Coordenada posBase) {

		// A relative direction needs a base heading, which this overload lacks, so it yields null.
		if (!isAbsDir())	return null;

		// Calculo da diferenca das coordenadas
		int dx = (int)Math.round(avanco * Math.cos(Math.PI * 2 * direccao));
		int dy = -(int)Math.round(avanco * Math.sin(Math.PI * 2 * direccao));

		// Actualizacao da posicao do Agente no Ambiente simulado ou nao
		return new Coordenada(posBase.getX() + dx, posBase.getY() + dy);
	}

	/**
	 * Calcula a direccao resultante (em voltas), normalizada para o intervalo [0, 1[.
	 * @param dirBase Direccao inicial.
	 * @return Direccao resultante normalizada para o intervalo [0, 1[.
	 */
	public double obterNovaDireccao(double dirBase) {
		// An absolute action ignores dirBase. Example: relative 0.75 on a base of 0.5 gives 1.25,
		// normalized to 0.25.
		return normAng((absDir ? 0 : dirBase) + direccao); // global ou relativo
	}

	/**
	 * Normaliza o angulo (em voltas) para o intervalo [0, 1[.
	 * @param ang Angulo em voltas.
	 * @return Angulo normalizado.
	 */
	private double normAng(double ang) {
		// Adds or removes a single turn, so the result lies in [0, 1[ only for inputs in [-1, 2[;
		// for example 2.5 comes back as 1.5.
		if (ang >= 1)	ang -= 1;
		if (ang < 0)	ang += 1;
		return ang;
	}

	/**
	 * Calcula uma direccao aleatoria (em voltas), discretizada em passos de rotacao,
	 * entre -1 e 1.
	 * @return Direccao aleatoria.
	 */
	public static double getDirAleat() {

		int rotMax = 1;
		// With rotMax 1 this is 8 steps, so nextInt below draws from 0 to 16.
		int numMaxPassosRot = rotMax * NUM_ROT_VOLTA;
		// The shared generator has a fixed seed, so the same sequence of directions repeats on
		// every run.
		int numPassosAleat = random.nextInt(2 * numMaxPassosRot + 1);
		// numPassosAleat --> [0; 2 * numMaxPassosRot] --> [-numMaxPassosRot; numMaxPassosRot]
		numPassosAleat = numPassosAleat - numMaxPassosRot;
		return numPassosAleat / ((double)NUM_ROT_VOLTA);
	}

	/**
	 * Retorna o numero de passos para rodar 360 graus.
	 * @return Numero de passos para rodar 360 graus.
	 */
	public static int getNumRotVolta() {
		return NUM_ROT_VOLTA;
	}

	/**
	 * Retorna o valor do passo de rotacao (fraccao de volta).
	 * @return Passo de rotacao (1.0 = 360 graus).
	 */
	public static double getPassoRot() {
		return PASSO_ROT;
	}

	/**
	 * Converte a direccao (1.0 = 360 graus) para o numero de passos correspondentes.
	 * @return Numero de passos correspondente a direccao.
	 */
	public int getDirPassos() {
		// Example: a direction of 0.375 gives 3 steps at 8 steps per turn.
		return (int)Math.round(getDireccao() * NUM_ROT_VOLTA);
	}

	/**
	 * Calcula a direccao correspondente aos passos de rotacao fornecidos.
	 * @param passos Passos a rodar.
	 * @return Direccao (1.0 = 360 graus) correspondente aos passos fornecidos.
	 */
	public static double convPassosDir(int passos) {
		return passos * PASSO_ROT;
	}

	/**
	 * Calcula os passos para obter a direccao fornecida.
	 * @param dir Direccao (1.0 = 360 graus).
	 * @return Passos correspondentes a direccao.
	 */
	public static int convDirPassos(double dir) {
		return (int)Math.round(dir * NUM_ROT_VOLTA);
	}

	/**
	 * Cria array com uma accao por cada passo de rotacao da volta, com avanco 1,
	 * direccao absoluta e o tipo especificado.
	 * @param tipo Tipo de accao (Mover, Pegar, Largar, Eliminar).
	 * @return Array com as accoes geradas.
	 */
	public static Accao[] gerarAccoes(Tipo tipo) {

		int numDirAccao = getNumRotVolta();
		Accao[] accoes = new Accao[numDirAccao];
		// Yields absolute directions 0, 0.125, up to 0.875, one per rotation step, each with
		// avanco 1.
		for (int i = 0; i < numDirAccao; i++)
			accoes[i] = new Accao(convPassosDir(i), 1, tipo, true);

		return accoes;
	}

	/**
	 * Converte a accao para um texto com formato '[TIPO DREL/DABS:direccao AV:avanco]'.
	 *
	 * @return String que representa esta mesma accao.
	 */
	@Override
	public String toString() {
		// The direction is printed in turns with three decimals, so 0.250 is a quarter turn; the
		// decimal separator follows the default locale.
		return String.format("[%s %s:%.3f AV:%d]", getTipo(), (absDir ? "DABS" : "DREL"), getDireccao(), getAvanco());
	}

	/**
	 * Fixa avanco da accao.
	 * @param avanco Avanco da accao.
	 **/
	public void setAvanco(int avanco) {
		this.avanco = avanco;
	}

	/**
	 * Retorna avanco da accao.
	 * @return Avanco da accao.
	 **/
	public int getAvanco() {
		return avanco;
	}

	/**
	 * Fixa direccao da accao.
	 * @param direccao Direccao da accao.
	 **/
	public void setDireccao(double direccao) {
		// Stored without normalization, so values of 1 or more, or below 0, are kept as given.
		this.direccao = direccao;
	}

	/**
	 * Retorna direccao da accao (1.0 = 360 graus).
	 * @return Direccao da accao.
	 **/
	public double getDireccao() {
		return direccao;
	}

	/**
	 * Fixa tipo da accao.
	 * @param tipo Tipo da accao.
	 **/
	public void setTipo(Tipo tipo) {
		this.tipo = tipo;
	}

	/**
	 * Retorna tipo da accao.
	 * @return Tipo da accao.
	 **/
	public Tipo getTipo() {
		return tipo;
	}

	/**
	 * Define tipo de direccao relativa/absoluta.
	 * @param absDir false - relativa / true - absoluta.
	 */
	public void setAbsDir(boolean absDir) {
		this.absDir = absDir;
	}

	/**
	 * Retorna o tipo de direccao relativa/absoluta.
	 * @return Tipo de direccao relativa (false) ou absoluta (true).
	 */
	public boolean isAbsDir() {
		return absDir;
	}

	/**
	 * Compara accoes, verificando tipo, direccao/absDir, avanco.
	 * @param obj Accao a comparar com esta mesma.
	 * @return true - accao identica / false - accao diferente.
	 */
	@Override
	public boolean equals(Object obj) {

		if (obj == null) return false;
		Accao ac = (Accao)obj;
		// Directions are compared as exact doubles, so two directions that differ only by rounding
		// are not equal.
		if ((tipo == ac.tipo) && (avanco == ac.avanco) && (direccao == ac.direccao) && (absDir == ac.absDir))
			return true;
		return false;
	}

	/**
	 * Calcula o codigo de dispersao a partir dos mesmos campos que equals.
	 * @return Codigo de dispersao da accao.
	 */
	@Override
	public int hashCode() {
		// Somar 0.0 torna -0.0 em 0.0, direccoes que equals considera iguais
		return Objects.hash(tipo, avanco, direccao + 0.0, absDir);
	}

}
