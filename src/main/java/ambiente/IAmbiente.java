package ambiente;

import java.util.Hashtable;
import java.util.Set;

import visualizador.IVisualizacao;

/**
 * Interface que deve ser implementada por integralmente por qualquer classe
 * implementadora de ambiente utilizadas pelo simulador.
 */
public interface IAmbiente
{
    /**
     * Iniciar o ambiente simulado
     */
    public void iniciar(String[] defAmb) throws Exception;

    /**
     * Re-gerar um ambiente existente com base numa definição (empregar cuidado com ESVAZIAR o ambiente actual!)
     */
    public void reIniciar();

    /**
     * Mostrar o mundo actual (visualização do ambiente)
     */
    public void mostrar();

    /**
     * Fazer evoluir o ambiente no tempo
     */
    public void evoluir();

    /**
     * Obter o sistema de percepção do agente
     */
    public byte[] obterPercepcao(int distVis);

    /**
     * Obter os elementos activos no ambiente actual
     */
    public Hashtable<Coordenada,Elemento> obterElementos();

    /**
     * Simular a acção em função da situação actual do ambiente (aplicar a acção ao agente)
     * e actualizar o estado correspondente
     */
    public void executarAccao(Accao accao);

    /**
     * Utilizar os objectos de visualização definidos apenas para efeitos de realismo visual
     * (Ambiente, Percepção do Ambiente, etc.)
     */
    public void setVis(IVisualizacao visAmb, IVisualizacao visAux);

    /**
     * Devolve a dimensão X do mundo
     */
    public int getDimX();

    /**
     * Devolve a dimensão Y do mundo
     */
    public int getDimY();

    /**
     * Devolve a situação actual do agente
     * Acesso em tempo de execução à situação do agente
     */
    public ElemAgente getSitAgente();

    /**
     * Obter todas as posições possíveis no ambiente (NECESSÁRIO!)
     */
    public Set<Coordenada> getPosicoes();

    /**
     * Obter o elemento que está numa dada posição (elemento vazio se não existir nenhum)
     */
    public Elemento getElemento(Coordenada pos);

    /**
     * Definir o dinâmismo do ambiente
     */
    public void definirDinamismo(long perGestMin, long perGestMax, long perActivMin, long perActivMax);
}
