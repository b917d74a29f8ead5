package ambiente;

import visualizador.IVisualizacao;

/**
 * Elemento genérico do ambiente (agente, alvo, base, obstáculo, limite ou vazio)
 */
public class Elemento implements Cloneable
{
    public static enum Tipo {AGENTE,ALVO,BASE,OBSTACULO,LIMITE,VAZIO};                        //Tipos possíveis para um elemento (no ambiente)
    private Tipo tipo;                                                      //Tipo de elemento
    private Coordenada posicao = null;                                              //Posição de um elemento no ambiente
    private Elemento carga = null;                                          //Existência (ou não) de outro elemento encarregue deste (e.x. caso de elemento base para elemento alvo, nos ciclos de transporte)
    private Elemento base = null;                                           //Referência para a base que representa o alvo em alguns ciclos de transporte
    private long perGest = 0;                                               //Período de gestação para um objecto (e.x. alvo)
    private long contPerGest;                                               //Contador do período de gestação
    private long perActiv = 0;                                              //Período de actividade para um objecto (e.x. alvo)
    private long contPerActiv;                                              //Contador do período de actividade
    /**
     * Inactive elements are neither drawn by Ambiente.mostrar nor returned by obterElementos.
     */
    private boolean activo = true;                                          //Valor false indica que o elemento não deve ser vísivel nem 'carregável' (e.x. em determinados momentos de transporte)

    /**
     * Cria um elemento sem nenhum elemento associado (não há atribuição de elemento carga)
     */
    public Elemento(Tipo tipo)
    {
        // The element gets no position, so mostrar draws nothing and returns false.
        setTipo(tipo);
    }
       
    /**
     * Construir (clonar) um elemento a partir de outro.
     */
    public Elemento(Elemento elem)
    {
     // Copiar tipo, posição, carga e base do elemento a clonar
        this.setTipo(elem.getTipo());
        // Order matters here. setBase runs last and, when a base exists, overwrites the position
        // with the base's position. setCarga points the load's base at this copy.
        this.setPosicao(elem.getPosicao());
        this.setCarga(elem.getCarga());
        this.setBase(elem.getBase());
    }

    /**
     * Construir um elemento com um dado tipo, uma dada pose e um elemento associado, não havendo associação de elemento base
     */
    public Elemento(Tipo tipo, Coordenada posicao, Elemento carga)
    {
        setTipo(tipo);
        setPosicao(posicao);
        setCarga(carga);
    }

   /**
    * Mostrar um elemento no ambiente (numa dada posição), dadas as suas características genéricas (orientação, cor, etc.)
    * @param vis - referência para interface de visualização
    * @return true se mostrou, false caso contrário
    */
    public boolean mostrar(IVisualizacao vis)
    {
      // Obter posição do elemento para sua visualização
        Coordenada pos = getPosicao();
        // Elements without a position, such as VAZIO from convElem or LIMITE, draw nothing. VAZIO
        // and LIMITE have no case below, yet with a position they still return true.
        if (pos != null) {                                                  //Se a posição do elemento está definida
            int x = getPosicao().getX();
            int y = getPosicao().getY();
            switch (getTipo()) {                                            //Dependendo do tipo do elemento...
                case AGENTE:                                                //Mostrar agente em função da sua carga, em função da sua base se em ciclo de transporte, em função de colisão...
                    // Every AGENTE-typed element must be an ElemAgente instance, otherwise this
                    // cast throws.
                    ElemAgente elem = (ElemAgente) this;
                    vis.mostrarAgente(1,0.15,elem.getDireccao(),x,y);
                    if (getCarga() != null)
                        vis.marcar(0.3,0.5,false,x,y);
                    if (getBase() != null)                                  //A base do agente pode não estar definida
                        vis.marcar(0.3,0.7,false,x,y);
                    if (elem.isColisao())
                        vis.marcar(0,0.7,false,x,y);
                    break;
                case BASE:                                                  //Mostrar base em função da presença (ou não) de um alvo
                    vis.mostrarBase(1, getCarga() != null, x, y);
                    break;
                case ALVO:                                                  //Mostrar alvo
                    vis.mostrarAlvo(1, x, y);
                    break;
                case OBSTACULO:
                    vis.mostrarObstaculo(getCarga() != null, x, y);
                    break;
            } 
            return true;
        }
        return false;
    }

    /**
    * Mostrar um elemento no ambiente (numa dada posição) e marcá-lo como transiente
    * @param vis - referência para interface de visualização
    * @return true se mostrou, false caso contrário
    */
    public boolean mostrar(IVisualizacao vis, boolean transiente)
    {
        // The cell is marked transient whenever something was drawn, whatever the flag says.
        boolean resMostrar = mostrar(vis);
        if (resMostrar) vis.transiente(getPosicao().getX(), getPosicao().getY());
        return resMostrar;
    }


    public void setTipo(Tipo tipo)
    {
        this.tipo = tipo;
    }

    public Tipo getTipo()
    {
        return tipo;
    }

    public void setPosicao(Coordenada posicao)
    {
        this.posicao = posicao;
    }

    public Coordenada getPosicao()
    {
        return posicao;
    }

    public Elemento getCarga()
    {
        return carga;
    }

    public void setCarga(Elemento carga)
    {
        this.carga = carga;
        // Clearing with null leaves the previous load's base reference in place.
        if (carga != null)
            carga.setBase(this);                                            //Colocar o elemento 'carga' recebido: actualizar coordenadas, etc.
                                                                            //Nota: Carga NÃO implica carregada EM cima (pode representar apenas 'afectação')
    }

    public boolean isCarga()
    {
        if (carga != null)                                                  //Se o elemento está em carga
            return true;
        else
            return false;
    }

    public Elemento getBase()
    {
        return base;
    }

    public void setBase(Elemento base)
    {
        this.base = base;
        // The position is taken once and shares the base's Coordenada object. A later setPosicao
        // on the base does not move this element.
        if (base != null)
            posicao = base.getPosicao();                                    //Sempre que uma base for colocada actualizar a sua posição
    }

    public long getPerActiv()
    {
        return perActiv;
    }

    public void setPerActiv(long perActiv)
    {
        this.perActiv = perActiv;
        // The countdown restarts, so a full period begins from this call.
        contPerActiv = perActiv;
    }

    public long getPerGest()
    {
        return perGest;
    }

    public void setPerGest(long perGest)
    {
        this.perGest = perGest;
        contPerGest = perGest;
    }

    public void setActivo(boolean activo)
    {
        this.activo = activo;
    }

    boolean isActivo()
    {
        return activo;
    }

    void evoluirPerGest()
    {
        // With perGest 0, an inactive element never becomes active again.
        if (perGest == 0) return;                                           //Sem período de gestação definido
        contPerGest--;                                                      //Decrementar tempo restante de gestação
        if (contPerGest <= 0) {                                             //Se o tempo de gestação esgotou...
            contPerGest = perGest;                                          //Reiniciar período de gestação, aguardar tempo de actividade
            activo = true;
        }
    }

    void evoluirPerActiv()
    {
        // Example: perActiv 3 makes the element inactive on the third call and reloads the counter
        // to 3.
        if (perActiv == 0) return;                                          //Significa que é para ficar sempre activo
        contPerActiv--;                                                     //Decrementar tempo de decaimento para o alvo estar inactivo (em gestação)
        if (contPerActiv <= 0) {
            contPerActiv = perActiv;
            activo = false;
        }
    }

    /**
     * Implementação do método clone sobre esta classe, chamando o construtor de um elemento a partir de outro
     */
    @Override
    public Elemento clone()
    {
        // Returns a plain Elemento for any subclass that does not override clone.
        return new Elemento(this);
    }

    /**
     * Sobreposição do método equals dado tratar-se de comparação por valor e não por referência
     * @param obj - objecto a comparar com o objecto corrente
     * @return valor lógico correspondente ao resultado de se comparar por valor, se o
     * objecto corrente é igual ao objecto recebido
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        // Same type and the same load object count as equal. Position and base are ignored. obj
        // must be an Elemento or the cast throws ClassCastException.
        Elemento elemObj = (Elemento)obj;
        if (   (elemObj.getTipo() == this.getTipo())
            && (elemObj.getCarga() == this.getCarga()) )
           return true;
        else
           return false;
       
    }

    @Override
    public String toString()
    {
        String txt;
        switch (getTipo()) {
        // These types are normally built without a position, so only the type is printed.
        case VAZIO:
        case LIMITE:
           txt = String.format("{%s}",getTipo());
           break;
        default:
           txt = String.format("{%s POS:%s",getTipo(),getPosicao());
           if (isCarga())
              txt += " CARGA:"+getCarga();
           txt += "}";
        }
        return txt;
    }

}
