package ambiente;

/**
 * Representa os dados auxiliares necessários para controlar mecânica associada a uma base (ciclos de transporte)
 */
public class ElemBase extends Elemento
{

    /**
     * Cria um elemento base numa dada posição, sem alvo associado
     */
    public ElemBase(Coordenada posicao)
    {
        // Starts with no load. mostrar draws it as loaded once setCarga stores one.
        super(Tipo.BASE,posicao,null);
    }
    
}
