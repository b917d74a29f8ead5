package ambiente;

/**
 * Representa os dados auxiliares necessários à representação correspondente a um obstáculo no mundo
 */
public class ElemObstaculo extends Elemento
{

    /**
     * Cria um elemento obstáculo numa dada posição
     */
    public ElemObstaculo(Coordenada posicao)
    {
        // Drawn as loaded only if setCarga is called on it.
        super(Tipo.OBSTACULO,posicao,null);
    }
    
}
