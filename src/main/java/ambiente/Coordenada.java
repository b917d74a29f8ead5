package ambiente;

import simulador.Simulador;
import simulador.SimuladorRX;

/**
 * Coordenada bidimensional rectangular
 */
public class Coordenada
{
    /**
     * Each component must satisfy |v| < MAX_VAL, and the constructor and setters throw
     * RuntimeException otherwise.
     */
    public static final int MAX_VAL = 10000;                            //Valor máximo inteiro soportado para qualquer coordenada
    private int x;                                                      //Coordenada horizontal
    private int y;                                                      //Coordenada vertical

    /**
     * Construir uma coordenada
     */
    public Coordenada(int x, int y)
    {
        setX(x);
        setY(y);
    }

    /**
     * Construir uma coordenada a partir de outra
     */
    public Coordenada(Coordenada coord)
    {
     // Chamada ao construtor anterior clonando os valores dos componentes da coordenada
        this(coord.getX(),coord.getY());
    }

    /**
     * Verificar se a coordenada está definida dentro dos limites de um determinado ambiente rectangular
     */
    public boolean verifLim(int xMin, int yMin, int xMax, int yMax)
    {
        // Lower bounds are inclusive and upper bounds exclusive: verifLim(0,0,5,3) accepts x 0..4
        // and y 0..2.
        if (   (x >= xMin) && (y >= yMin)
            && (x < xMax) && (y < yMax) )
           return true;                                                //A posição está dentro dos limites pretendidos
        else
           return false;                                               //A posição está fora dos limites pretendidos
    }

    /**
     * Verificar se a coordenada está definida dentro dos limites do Simulador (ambiente)
     */
    public boolean verifLim()
    {
//O 'Mundo Virtual' (segundo a perspectiva do agente) corresponde à dimensão virtual do Simulador iniciado (a do outro é 0)
    		int dimVirt = Math.max(Simulador.getDimVirt(), SimuladorRX.getDimVirt());
    		return verifLim(0,0,dimVirt,dimVirt);
    }

    /**
     * Obter o hashcode para uma coordenada - Necessário para conseguir usar em HashTables
     */
    @Override
	public int hashCode()
    {
    	//O hash code é basicamente um "hash" dos valores das coordenadas
        return x*MAX_VAL + y;
    }
    /**
     * Verificar se um objecto passado é igual (semelhança) a esta instância a partir dos seus componentes.
     */
    @Override
	public boolean equals(Object obj)
    {
        if (obj == null)
        	return false;
        if (obj instanceof Coordenada coord && x == coord.x && y == coord.y)
            return true;
        return false;
    }

    /**
     * Retornar uma representação textual bidimensional da coordenada (x,y)
     */
    @Override
	public String toString()
    {
        return String.format("(%d,%d)",getX(),getY());
    }

    /**
     * Verificar se um dado valor é válido (abs(val) abaixo do limite inteiro)
     */
    private boolean verifVal(int val)
    {
        // Returns true or throws, so it never returns false.
        if (Math.abs(val) < MAX_VAL)
            return true;
        else
            throw new RuntimeException("Coordenada inválida ["+val+"]"); //Entrega esta excepção se atingir o limite inteiro definido
    }

    /**
     * Definir a coordenada x
     */
    public void setX(int x)
    {
        if (verifVal(x))
            this.x = x;
    }

    /**
     * Obter a coordenada x
     */
    public int getX()
    {
        return x;
    }

    /**
     * Definir a coordenada y
     */
    public void setY(int y)
    {
        if (verifVal(y))
            this.y = y;
    }

    /**
     * Obter a coordenada y
     */
    public int getY()
    {
        return y;
    }


    /**
     * Calcular a distância euclidiana para uma outra coordenada.
     */
    public double dist(Coordenada coord)
    {
    	// Example: from (0,0) to (3,4) gives 5.0.
    	double dx = coord.getX() - this.getX();
    	double dy = coord.getY() - this.getY();
    	return Math.sqrt(dx*dx+dy*dy);
    }

    /**
     * Calcular a distância euclidiana entre duas coordenadas.
     */
    public static <C> double dist(C c1, C c2)
    {
    	// Both arguments must be Coordenada instances, or the casts throw ClassCastException.
    	Coordenada coord1 = (Coordenada) c1;
    	Coordenada coord2 = (Coordenada) c2;
    	return coord1.dist(coord2);
    }

}
