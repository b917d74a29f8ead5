package agente;

import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/** Implementa uma memoria para associar Valores V a Estados E. **/

public class MemEV<E, V> {

	/** Mapeamento entre Estados e Valores **/
	private HashMap<E, V> mem;
	/** Valor a devolver por omissao. */
	protected V valOmissao;
	/** Random (disponivel para as subclasses). */
	protected Random rand;

	/**
	 * Constroi memoria vazia.
	 * @param valOmissao Valor a devolver por omissao.
	 */
	public MemEV(V valOmissao) {
		mem = new HashMap<E, V>();
		// get returns this both for an unknown state and for a state stored with a null value.
		this.valOmissao = valOmissao;
		rand = new Random();
	}

	/**
	 * Fixa Valor para o Estado.
	 * @param estado Estado a memorizar.
	 * @param valor Valor a memorizar.
	 */
	public void set(E estado, V valor) {
		mem.put(estado, valor);
	}

	/**
	 * Retorna Valor associado ao Estado.
	 * @param estado Estado a pesquisar.
	 * @return Valor associado ao Estado.
	 */
	public V get(E estado) {

		// Se nao existe estado retornar valor por omissao
		if (mem.get(estado) == null)
			return valOmissao;

		//  Retornar valor associado ao Estado
		return mem.get(estado);
	}

	/**
	 * Retorna vector com os Estados existentes.
	 * @return Vector com Estados existentes.
	 */
	public Vector<E> getEstados() {

		Vector<E> estados = new Vector<E>();
		for (E estado : mem.keySet())
			estados.add(estado);

		return estados;
	}

	/**
	 * Retorna mapeamento da memoria (Estados, Valores).
	 * @return Mapeamento (Estados, Valores).
	 */
	public HashMap<E, V> getMem() {
		// This is the live map, not a copy, so changes made through it alter this memory directly.
		return mem;
	}

}
