package ambiente;

/**
 * Representa os dados auxiliares necessários para controlar mecânica associada a um alvo (ciclos de transporte)
 */
public class ElemAlvo extends Elemento
{
    /**
     * Cria um elemento alvo não associado a nenhuma base
     */
    public ElemAlvo()
    {
        // A target made here has no position and is not drawn until setPosicao or a holder's
        // setCarga gives it one.
        super(Tipo.ALVO,null,null);
    }

    /**
     * Cria um elemento alvo não associado a nenhuma base e com nova posição associada
     */
    public ElemAlvo(Coordenada posicao)
    {
        super(Tipo.ALVO,posicao,null);   
    }

}
