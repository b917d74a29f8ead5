package agente;

import ambiente.Coordenada;
import ambiente.Elemento;
import ambiente.Elemento.Tipo;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Memoria de posicoes - LinkedHashMap que mapeia "Coordenada" para "Elemento".
 * Esta implementacao (em vez da interface Map) permite usar
 * o "for(Elemento elem : elementos)".
 * Nota: Os Elementos de Posicao comum sao substituidos pelo Elemento inserido.
 *
 * @see Coordenada
 * @see Elemento
 **/

public class MemElem extends LinkedHashMap<Coordenada, Elemento> implements Iterable<Elemento> {

	private static final long serialVersionUID = 1L;

	/**
	 * Deteccao de alteracao efectiva no ambienete.
	 */
	private boolean memAlterada = false;

	/**
	 * Devolve Elemento na Posicao "pos".
	 * @param pos Posicao do Elemento a retornar.
	 * @return Elemento.
	 */
	public Elemento get(Coordenada pos) {
		return super.get(pos);
	}

	/**
	 * Devolve primeiro Elemento do tipo "tipo".
	 * @param tipo Tipo de Elemento a retornar.
	 * @return Elemento encontrado.
	 */
	public Elemento get(Tipo tipo) {

		Elemento elem;
		// A LinkedHashMap keeps insertion order, so the result is the earliest inserted element of
		// that type still present.
		Iterator<Elemento> iterator = values().iterator();

		while (iterator.hasNext()) {
			elem = iterator.next();
			if (elem.getTipo() == tipo)
				return elem;
		}

		return null;
	}

	/**
	 * Devolve Elementos do tipo "tipo" e com carga "carga".
	 * @param tipo Tipo dos Elementos a retornar.
	 * @param carga Carga dos Elementos a retornar.
	 * @return Lista com Elementos encontrados.
	 */
	public LinkedList<Elemento> get(Tipo tipo, boolean carga) {

		LinkedList<Elemento> res = new LinkedList<Elemento>();
		for (Elemento elem : values())
			if ((elem.getTipo() == tipo) && (elem.isCarga() == carga))
				res.add(elem);

		return res;
	}

	/**
	 * Devolve primeiro Elemento do mapa.
	 * @return Elemento (primeiro do mapa).
	 */
	public Elemento getFirst() {

		try {
			// On an empty map next() throws NoSuchElementException, which is turned into null
			// here.
			return values().iterator().next();
		} catch (Exception e) { // e.g. mapa vazio
			return null;
		}
	}

	/**
	 * Devolve o Elemento mais proximo da "posicao".
	 * @param pos Coordenada a partir da qual e' calculada a distancia ao Elemento pretendido.
	 * @return Elemento mais proximo.
	 */
	public Elemento getProx(Coordenada pos) {

		Elemento melhorOpcao = null;
		// Any finite distance beats the maximum double; the strict comparison keeps the earlier
		// element on ties, and an empty map gives null.
		double distMelhorOpcao = Double.MAX_VALUE;
		double distElem;
		for (Elemento elem : values()) {
			distElem = elem.getPosicao().dist(pos);
			if (distElem < distMelhorOpcao) {
				melhorOpcao = elem;
				distMelhorOpcao = distElem;
			}
		}

		return melhorOpcao;
	}

	/**
	 * Devolve Elemento do Agente.
	 * @return Elemento (do Agente).
	 */
	public Elemento getAgente() {
		return get(Tipo.AGENTE);
	}

	/**
	 * Insere Elemento.
	 * @param elem Elemento a inserir.
	 * @return Elemento.
	 */
	public Elemento put(Elemento elem) {
		// Every insertion marks the memory as changed, even when an identical element was already
		// there; only update can set the flag back to false.
		memAlterada = true;
		// Keyed by the element's own position, so whatever was stored at that coordinate is
		// replaced.
		return put(elem.getPosicao(), elem);
	}

	/**
	 * Insere Elementos.
	 * @param elementos Colecao de Elementos a inserir.
	 */
	public void putAll(Collection<Elemento> elementos) {
		memAlterada = true;
		for (Elemento elem : elementos)
			put(elem);
	}

	/**
	 * Condensa/copia para esta memoria a informacao dos Elementos fornecidos.
	 * Verifica alteracao efectiva (realmente alterada).
	 * @param elementos Nova informacao dos Elementos.
	 * @return true - alteracao realmente efectuada / false - memoria nao alterada.
	 */
	public boolean update(MemElem elementos) {

		// Retirar Agente original da memoria para comparacao com o possivel novo Agente.
		Elemento elemAgAnt = get(Tipo.AGENTE);
		// Both agents are taken out before comparing, so a new agent position alone never counts
		// as a change; only presence and load of the agent are compared.
		if (elemAgAnt != null)
			remove(elemAgAnt.getPosicao());
		// Retirar Agente dos novos elementos para evitar que iguale o original.
		Elemento elemAg = elementos.get(Tipo.AGENTE);
		// This also removes the agent from the argument, so the caller's MemElem is changed by
		// this call.
		if (elemAg != null)
			elementos.remove(elemAg.getPosicao());

		// Verificar se a informacao dos novos elementos sao identicos aos existentes nesta memoria.
		boolean res;
		// Shallow snapshot of the old contents, taken before clear so the comparison below has the
		// previous state.
		MemElem ant = (MemElem) clone();
		clear();
		// putAll sets memAlterada to true; the real result overwrites it below.
		putAll(elementos);
		// Verifica se houve alteracao (nos Elementos ou na carga/presenca do Agente).
		res = !equals(ant) || ((elemAg == null || elemAgAnt == null) ? elemAg != elemAgAnt
				: elemAg.isCarga() != elemAgAnt.isCarga());
		// The new agent is put back only after the comparison, so it never takes part in equals.
		if (elemAg != null)
			put(elemAg); // Repor Agente (novo).
		memAlterada = res;

		return res;
	}

	/**
	 * Retorna se a memoria foi efectivamente alterada.
	 * @return true - memoria alterada / false - memoria nao alterada.
	 */
	public boolean alteracao() {
		return memAlterada;
	}

	/**
	 * Cria iterator.
	 * @return Iterator.
	 */
	@Override
	public Iterator<Elemento> iterator() {
		// Iterating a MemElem yields its elements in insertion order, not their coordinates.
		return values().iterator();
	}

	/**
	 * Compara especificamente os elementos desta memoria com os da memoria do objecto desta classe.
	 * @param obj Objecto MemElem com que e' efectuada a comparacao.
	 * @return true - Elementos iguais / false - Elementos diferentes
	 */
	@Override
	public boolean equals(Object obj) {

		Elemento elem;
		Elemento objElem;

		// Comparar numero de elementos.
		MemElem objMap = (MemElem) obj;
		// Equal sizes let the one-way loop below prove equality, since positions are unique keys
		// in both maps.
		if (objMap.size() != size())
			return false;

		Iterator<Elemento> iterator = values().iterator();
		while (iterator.hasNext()) {
			elem = iterator.next();
			objElem = objMap.get(elem.getPosicao());
			// Os Elementos da MemElem nao contem posicoes repetidas,
			// basta comparar se cada vector de Elementos contem o mesmo
			// Elemento enviado.
			if ((objElem == null) || !elem.equals(objElem))
				return false;
		}

		return true;
	}

}
