package agente;

import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/** Implementa uma memoria para associar Valores V a pares Estado E e Accao A. **/

public class MemEAV<E, A, V> {

	/** Mapeamento entre Estados e Accoes **/
	private HashMap<E, HashMap<A, V>> mem;
	/** Valor a devolver por omissao. */
	protected V valOmissao;
	/** Random (disponivel para as subclasses). */
	protected Random rand;

	/**
	 * Constroi memoria vazia.
	 * @param valOmissao Valor a devolver por omissao.
	 */
	public MemEAV(V valOmissao) {
		mem = new HashMap<E, HashMap<A, V>>();
		// get returns this for a missing state, a missing action, or a value stored as null, so a
		// stored null reads back as this default.
		this.valOmissao = valOmissao;
		rand = new Random();
	}

	/**
	 * Fixa valor para o par Estado/Accao.
	 * @param estado Estado a memorizar.
	 * @param accao Accao a memorizar.
	 * @param valor Valor a memorizar.
	 */
	public void set(E estado, A accao, V valor) {

		// Se tabela de Accoes nao existe para o Estado
		if (mem.get(estado) == null)
			// Criar tabela
			mem.put(estado, new HashMap<A, V>());

		// Mapear estado para o associado ao par (Estado, Accao)
		mem.get(estado).put(accao, valor);
	}

	/**
	 * Retorna Valor associado ao par Estado/Accao.
	 * @param estado Estado a pesquisar.
	 * @param accao Accao a pesquisar.
	 * @return Valor associado ao par.
	 */
	public V get(E estado, A accao) {

		// Se nao existe estado retornar valor por omissao
		if (mem.get(estado) == null)
			return valOmissao;

		// Se nao exite accao retornar valor por omissao
		if (mem.get(estado).get(accao) == null)
			return valOmissao;

		// Retornar valor associado ao par (Estado, Accao)
		return mem.get(estado).get(accao);
	}

	/**
	 * Retorna vector com os Estados existentes.
	 * @return Vector com Estados existentes.
	 */
	public Vector<E> getEstados() {

		// A fresh Vector is built, so changing it never alters the memory.
		Vector<E> estados = new Vector<E>();
		for (E estado : mem.keySet())
			estados.add(estado);

		return estados;
	}

	/**
	 * Retorna vector com as Accoes para um dado Estado.
	 * @param estado Estado a pesquisar.
	 * @return Vector com Accoes para o Estado.
	 */
	public Vector<A> getAccoes(E estado) {

		// An unknown state gives an empty Vector, never null.
		Vector<A> accoes = new Vector<A>();

		if (mem.get(estado) != null) {
			for (A accao : mem.get(estado).keySet())
				accoes.add(accao);
			return accoes;
		}

		return accoes;
	}

}
