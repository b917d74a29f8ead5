package ambiente;

/**
 * Representa os dados auxiliares necessários à representação e movimentação correspondentes ao agente no mundo
 */
public class ElemAgente extends Elemento
{
    /**
     * Stores the direction exchanged with Accao. No range is enforced here.
     */
    private double      direccao = 0.0;
    private boolean     colisao = false;		//Indica se, depois de uma qualquer movimentação (evento de movimentação), o agente foi ou não parado por um obstáculo (ou outro elemento)

    /**
     * Cria um elemento agente sem nenhum elemento associado (o seu objecto carga corresponde a NULL)
     */
    public ElemAgente(Coordenada pos, double dir)
    {
        super(Tipo.AGENTE,pos,null);
        direccao = dir;
    }

    /**
     * Clonar um elemento agente
     */
    @Override
	public ElemAgente clone()
    {
	// The copy shares the same Coordenada and load objects as the original.
	ElemAgente elem = new ElemAgente(getPosicao(), direccao);
    	elem.setColisao(this.isColisao());
      	// setCarga also points the load's base at the copy, so it is pointed back at this agent.
      	elem.setCarga(this.getCarga());
      	if (this.getCarga() != null) this.getCarga().setBase(this);
      	elem.setBase(this.getBase());
	return elem;
    }

    /**
     * Retornar uma representação textual para o agente
     */
    @Override
	public String toString()
    {
        return String.format("%s-{DIR:%.3f COLIS:%s}",super.toString(),getDireccao(),isColisao());
    }

    public double getDireccao()
    {
        return direccao;
    }

    public void setDireccao(double direccao)
    {
        this.direccao = direccao;
    }

    public boolean isColisao()
    {
        return colisao;
    }

    public void setColisao(boolean colisao)
    {
        this.colisao = colisao;
    }

}
