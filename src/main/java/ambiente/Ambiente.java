package ambiente;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import visualizador.IVisualizacao;

/**
 * Grid environment keyed by Coordenada. Each occupied cell holds one Elemento in the table. Empty
 * cells have no entry and are read back as new VAZIO elements. A target picked up by the agent is
 * taken out of the table while it is carried.
 */
public class Ambiente implements IAmbiente
{
    private int                         dimX;                               //Dimensão horizontal do ambiente
    private int                         dimY;                               //Dimensão vertical do ambiente
    private Hashtable<Coordenada,Elemento> elementos;                               //Elementos do ambiente
    private ElemAgente                  sitAgente;                          //Situação do agente
    private IVisualizacao               visAmb;                             //Objecto de visualização do ambiente
    private IVisualizacao               visAux;                             //Objecto de visualização auxiliar à visualização do ambiente (percepção do agente)
    private String[]                    defAmb;                             //Definição do ambiente corrente
    /**
     * Perception codes. Bit 0x2 is ORed in when the observed element holds a load, so a base
     * holding a target reads 9 | 2 = 11 and a loaded agent reads 1 | 2 = 3.
     */
    public static final byte            IMG_AGENTE  = 1;                    //Representa agente na sequência da percepção
    public static final byte            IMG_ALVO    = 2;                    //Representa alvo na sequência da percepção
    public static final byte            IMG_BASE    = 9;                    //Representa base na sequência da percepção
    public static final byte            IMG_OBST    = 12;                   //Representa obstáculo na sequência da percepção
    public static final byte            IMG_VAZIO   = 0;                    //Representa vazio na sequência da percepção


    /**
     * Construir um Ambiente (regular) definido através de uma matriz de elementos
     */
    public void iniciar(String[] defAmb) throws Exception
    {
        // A new table is needed because gerarAmbiente clears the existing one. reIniciar relies on
        // this method having run first.
        this.defAmb = defAmb;                                               //Guardar a definição do ambiente (iniciar() pode chamado novamente)
        elementos = new Hashtable<Coordenada,Elemento>();                   //Criar colecção de elementos do ambiente
        gerarAmbiente(defAmb);                                              //Gerar o ambiente
        if (visAmb != null) {                                               //Mostrar visualmente o ambiente (se tiver sido definida a visualização)
            visAmb.limpar();
            mostrar();
        }
    }

    /**
     * Re-iniciar o ambiente: re-gerar o ambiente a partir da definição guardada na última iniciação
     */
    public void reIniciar()
    {
   // Every element is rebuilt from the stored definition, so periods set by definirDinamismo are
   // lost and nothing is redrawn. Any exception is only printed, including one from a call made
   // before iniciar, and leaves the table cleared or partly filled.
   try {
       gerarAmbiente(defAmb);
   }
   catch (Exception e) {
        System.err.println("PSA v2.1: Erro ao reiniciar ambiente");
   }
    }

    /**
     * Mostrar o ambiente actual utilizando o objecto de visualização para o ambiente
     */
    public void mostrar()
    {
        // visAmb must already be set through setVis. Unlike iniciar, this method does not check
        // for null.
        visAmb.limpar();
     // Iterar sobre todos os elementos do ambiente
        for (Elemento elem : elementos.values()) {
          if (elem.isActivo())                                              //Só mostrar os elementos activos
                elem.mostrar(visAmb);
        }
    }

    /**
     * Fazer avançar o tempo no ambiente (evolucao/deteriorização automática dos elementos)
     */
    public void evoluir()
    {
     // Iterar sobre todas os elementos referenciados no ambiente
        for (Elemento elem : elementos.values()) {
            // isCarga is true when the element itself holds a load, so a base that has received a
            // target stops evolving. Active elements count down their activity period and then go
            // inactive. Inactive ones count down gestation and then come back.
            if (   (elem.getTipo() == Elemento.Tipo.BASE || elem.getTipo() == Elemento.Tipo.ALVO) //Se é uma base ou um alvo
                && !elem.isCarga())                                         //Se não está a ser transportado
            {
                if (elem.isActivo())                                        //Se está activo, calcular nova situação no próximo período de actividade
                    elem.evoluirPerActiv();
                else                                                        //Se não estão activo (está em gestação), calcular nova situação no próximo período de gestação
                    elem.evoluirPerGest();
            }
        }
    }

    /**
     * Obter uma percepção dos elementos no ambiente visíveis ao agente, numa dada orientação e até uma dada distância máxima.
     * A percepção deve ser codificada como uma matriz de bytes indicando os elementos observados pelo agente sobre a sua orientação,
     * do primeiro (mais próximo) até ao último (limite máximo).
     * A representação em concreto de cada elemento na percepção reprodução o código IMG_ correspondente.
     *
     * Sugere-se que seja implementado da forma seguinte:
     * 1. obter o agente a partir da sua situação (dados de identificação, orientação, etc.)
     * 2. obter os dados simulados do agente após a sua hipotética movimentação por x,y,z passos (e.x., x=0, após 0 passos, y=1, após 1 passo, etc.)
     * 3. obter o elemento no ambiente na nova localização hipotética (utilizr a situação do agente para obter a posição 'actual')
     * 4. se o elemento não for vazio mostrar a sua imagem "fantasma" na localização hipotética (utilizar o objecto de visualização auxiliar visAux)
     * 5. se o elemento observado for diferente de vazio colocá-lo na posição correspondente na percepção
     * 6. Repetir a partir de 2. até que ser obtenha um elemento diferente de vazio
     *
     * A matriz resultante deve ter tantas posições quantas as necessárias até obter o primeiro elemento não vazio.
     * Por exemplo, se o elemento observado por um agente após andar 3 passos for o primeiro diferente de elemento vazio,
     * a percepção deve ser uma matriz com 4 posições.
     *
     * Se não foi possível encontrar nenhum elemento não vazio tão longe quanto permitido pela distância máxima de visibilidade,
     * a percepção deve ser uma matriz com tantas posições quanto as permitidas pela distância máxima de visibilidade.
     *
     * @param distVis - distância máxima de visibilidade
     * @return - percepção do agente (matriz unidimensional de dimensão igual ao número de elementos possíveis observáveis "à frente" do agente)
     *         - cada elemento da matriz deve ser preenchido com o código IMG_ correspondente
     */
    public byte[] obterPercepcao(int distVis)
    {
        // distVis must be zero or more. There is one slot per step from 0 to distVis, and the
        // array is trimmed below. visAux must be set, and an agent must be stored at sitAgente's
        // position, or the cast or the marking fails.
        byte[] per = new byte[distVis+1];                                   //Criar matriz com a percepção no máximo com a dimensão máxima de visibilidade + vazio actual do agente
        Coordenada posAgente = sitAgente.getPosicao();                      //Obter a posição actual do agente (real)
        // The copy only supplies position and direction for the simulated steps. A carried
        // load's base stays the stored agent.
        ElemAgente elemAg = (ElemAgente) getElemento(posAgente).clone();    //Obter o agente clonado (valores simulados do agente seguindo a lógica de percepção descrita acima)
        int distPer;
        for (distPer=0; distPer <= distVis; distPer++) {
        // 1. Obter simulação do movimento por 'p' passos (p=0,1,2...)
            Accao acSimul = new Accao(0.0,distPer,Accao.Tipo.MOVER);        //Calcular qual seria a nova posição para o agente se estivesse deslocado por distPer
            Coordenada posActual = elemAg.getPosicao();                     //Obter a posição actual simulada do agente
            Coordenada posObserv = acSimul.obterNovaPosicao(posActual,elemAg.getDireccao());                     //Obter a nova posição do agente face à acção (deslocação) simulada
        // 2. Obter o elemento nessa nova posição simulada
            Elemento exteroPer;                                             //Referência para o elemento a obter naquela posição simulada
            // Bounds are half-open: with dimX = 5, only x from 0 to 4 is inside.
            if (posObserv.verifLim(0,0,dimX,dimY))                          //Se a posição está dentro do ambiente (real)...
                exteroPer = getElemento(posObserv);                         //Verdadeiro elemento que está nessa posição
            else {                                                          //...se a posição está fora do ambiente (real)
                exteroPer = new Elemento(Elemento.Tipo.LIMITE);             //Elemento fictício que representa a extremidade do ambiente
                // The LIMITE element has no position, so its own mostrar call below draws nothing.
                // Only the mark is drawn, on the agent's cell.
                posObserv = posActual;                                      //A posição de observação é a (nova posição) em que está agente (para que seja mostrado o fantasma por baixo do agente!).
            }
        // 3. Colocar na percepção do agente o resultado de ter percepcionado o elemento na posição simulada
            switch (exteroPer.getTipo()) {
                case AGENTE:
                    per[distPer] = IMG_AGENTE;
                    break;
                case ALVO:
                    per[distPer] = IMG_ALVO;
                    break;
                case BASE:
                    per[distPer] = IMG_BASE;
                    break;
                case OBSTACULO:
                    per[distPer] = IMG_OBST;
                    break;
                case LIMITE:
                    per[distPer] = IMG_OBST;                                //Considerar que a extremidade do ambiente é um obstáculo para efeitos da percepção
                    break;
                default:
                    per[distPer] = IMG_VAZIO;
            }
            // Bit 0x2 is ORed onto the code already written for this step.
            if (exteroPer.isCarga())                                        //Se o elemento observado simuladamente está a ser carregado por outro, marcar na percepção (valor 2)
                per[distPer] |= 0x2;
        // 4. Mostrar o resultado visual da sua percepção
            visAux.marcar(0.8, 0.3, false, posObserv.getX(), posObserv.getY());
            if (exteroPer.getTipo() != Elemento.Tipo.VAZIO) {               //Se o elemento observado for diferente de vazio, mostrá-lo no seu local correspondente
                exteroPer.mostrar(visAux,true);
                // Reading an agent, including the scanning one, does not end the scan.
                if (exteroPer.getTipo() != Elemento.Tipo.AGENTE)            //Terminar a percepção no primeiro elemento não vazio que não seja o próprio agente
                    break;
            }
        }
        // After a break, distPer is the index of the element found. After a full loop it is
        // distVis + 1. Example: distVis = 5 with an obstacle 3 steps ahead gives 4 entries, and
        // nothing within 5 steps gives 6 entries.
        if (distPer > distVis) distPer = distVis;                           //Se saiu porque obteve o limite de visibilidade máxima (i.e. não encontrou nenhum elemento não-vazio) considerar o limite como número de posições para a percepção
        byte[] perRet = new byte[distPer+1];                                //Criar a matriz com a percepção a retornar (com base na dimensão encontrada anteriormente)
        for (int i=0; i <= distPer; i++)                                    //Copiar os elementos preenchidos para a matriz de percepção a retornar
            perRet[i] = per[i];
        return perRet;                                                      //Retornar a percepção do agente após a simulação
    }

    /**
     * Obter os elementos activos do ambiente actual
     */
    public Hashtable<Coordenada,Elemento> obterElementos()
    {
     // Criar nova Hashtable para não retornar a referência da HashTable original
        Hashtable<Coordenada,Elemento> elemActiv = new Hashtable<Coordenada,Elemento>();
     // Iterar sobre todos os elementos do ambiente
        for (Elemento elem : elementos.values()) {
        // Colocar na nova HashTable todos os elementos que estão activos
            if (elem.isActivo()) elemActiv.put(elem.getPosicao(),elem);     //Adicionar apenas os elementos que estão activos
        }
        // Keys come from each element's own position, not from the table key. The Elemento objects
        // are shared, so changing them changes the environment.
        return elemActiv;
    }

    /**
     * Executar uma acção no agente
     */
    public void executarAccao(Accao accao)
    {
        if (accao == null) {
            throw new RuntimeException("Acção não definida (accao == null)");
        }

// Actualizar o estado do ambiente após execução da acção

     // Obter a situação actual (real) do agente
      // A 'sitAgente' é actualizada sempre que o agente muda de posição (ver final da execução da acção)
        Coordenada posAgente = sitAgente.getPosicao();                      //Obter a posição actual do agente
        // The agent must be stored at sitAgente's position, otherwise a VAZIO element comes back
        // and this cast throws ClassCastException.
        ElemAgente elemAg = (ElemAgente) getElemento(posAgente);            //Obter o elemento agente que está na posição correspondente
        // The collision flag reflects only the current action, and it is cleared even for
        // ELIMINAR.
        elemAg.setColisao(false);                                           //Por definição, não houve colisão para o agente até se verificar explicitamente essa possibilidade

        if (accao.getTipo() == Accao.Tipo.ELIMINAR) {                       //Verificar se é uma acção de eliminação do objecto que o agente está a carregar...
         //A acção de eliminação da carga pode SEMPRE ser executada sem erro
         //Nota: não se elimina um elemento do ambiente, apenas se deixa de o carregar
            elemAg.setCarga(null);                                          //Colocar carga a null (o agente já não está a transportar nada)
            // A load only comes from PEGAR, which removed it from the table, so after this the
            // load is no longer part of the environment.
            return;                                                         //Retornar sem efectuar mais processamento (o que resta é desnecessário)
        }

        // Position and direction are read before any change so that a rejected action can fall
        // back to posAnt.
        Coordenada posAnt = elemAg.getPosicao();                            //Posição anterior actual (real) do agente (antes da simulação da execução da acção)
        double  dirAnt = elemAg.getDireccao();                              //Direcção anterior do agente
        Coordenada novaPos = accao.obterNovaPosicao(posAnt,dirAnt);         //Obter a nova posição do agente após uma execução bem sucedida da acção
        double novaDir = accao.obterNovaDireccao(dirAnt);                   //Obter a nova direcção do agente após uma execução bem sucedida da acção

     // Actualizar a direcção do agente independentemente do sucesso da sua deslocação!!!
        elemAg.setDireccao(novaDir);

     // Verificar colisão do agente com as limites do ambiente
        if (!novaPos.verifLim(0,0,dimX,dimY)) {                             //Verificar se a acção leva o agente para fora do ambiente (colisão - DCU)
            // The direction change above still stands. The agent keeps its cell and its table
            // entry.
            elemAg.setColisao(true);                                        //Indicar que houve colisão
            return;
        }

     // Nota: Não colocar a partir de agora quaisquer instruções 'return' muito importantes senão a actualização do agente é omitida

     // Remover o agente da sua localização actual no ambiente (permite depois colocar o agente na nova posição no ambiente)
        remElemento(posAgente);
        visAmb.mostrarVazio(posAgente.getX(), posAgente.getY());
        // Because the agent was just removed, a novaPos equal to posAnt (a turn, or a zero
        // advance) reads as VAZIO and the agent does not collide with itself. visAmb and visAux
        // must be set from here on.
        Elemento elem = getElemento(novaPos);                               //Obter o elemento que estaria supostamente na nova posição (antes da sua actualização = "fantasma")

    // Implementar a acção a efectuar
        if (   elem.getTipo() == Elemento.Tipo.VAZIO                        //Verificar se a posição do ambiente está desocupada
            && accao.getTipo() == Accao.Tipo.LARGAR)                        //Verificar se o agente quer largar o objecto na posição anterior (onde está)...
        {
            if (elemAg.getCarga() != null) {                                //Se o agente está a transportar um objecto...
                Elemento elemCarga = elemAg.getCarga();                     //Obter referência para o elemento que o agente está a carregar   
                // The load goes to the cell the agent is leaving, and the agent then moves to the
                // empty novaPos.
                putElemento(posAnt,elemCarga);                              //Colocar o elemento libertado na posição anterior do agente
                elemCarga.setPosicao(posAnt);                               //Colocar a carga na posição que ocupa agora
                elemAg.setCarga(null);                                      //Libertar a carga do agente na posição onde ele está a fazer a acção LARGAR... 
            }
        }
        else if (elem.getTipo() == Elemento.Tipo.VAZIO)                     //Verificar se a posição do ambiente está desocupada
            ;                                                               //Nada a fazer em termos de acção específica
        else                                                                //Se a acção for possível (local ocupado)...
            switch (accao.getTipo()) {                                      //...implementar a acção solicitada pelo agente
                case MOVER:
                    // A zero advance onto an occupied cell leaves novaPos unchanged and raises no
                    // collision.
                    if (accao.getAvanco() != 0) {                           //Movimentação só é bem sucedida se avanço em metros não for zero
                        novaPos = posAnt;                                   //Se o agente tentou situar-se sobre outro elemento permanece na antiga posição
                        elemAg.setColisao(true);                            //Sinalizar colisão do agente com outro elemento não deslocável
                    }
                    break;
                case PEGAR:
                    if (elem.getTipo() == Elemento.Tipo.ALVO) {             //Se o elemento é um alvo (DCU)
                        // novaPos is not reset, so the agent moves into the target's cell.
                        // setCarga copies the agent's position at this moment into the target.
                        elem = remElemento(novaPos);                        //Ir buscar o elemento (que não é vazio) que está na nova posição (IR BUSCAR...)
                        elemAg.setCarga(elem);                              //Colocar o elemento ali obtido na carga do agente (...E PEGAR)
                        visAmb.mostrarVazio(novaPos.getX(), novaPos.getY()); //Indicar que o objecto sai da sua posição dado ter sido transportado para 'dentro' do agente
                    }
                    else {                                                  //...se o elemento não é um alvo...
                        novaPos = posAnt;                                   //ERRO, não posso pegar num objecto que não é um alvo (Processa-se como tentativa de movimentação para uma posição onde existe um objecto...)
                        elemAg.setColisao(true);
                    }
                    break;
                case LARGAR:
                    // An element already holding a load refuses the drop. setCarga makes the
                    // element the load's base, so the load takes that element's position.
                    if (elemAg.isCarga() && !elem.isCarga())                //Se o agente tem um elemento carregado e a posição do ambiente não está ocupada por outro elemento (colocar sobre um elemento não é autorizado)
                    {
                        elem.setCarga(elemAg.getCarga());                   //Colocar o elemento do agente no local seleccionado
                        elemAg.setCarga(null);                              //Libertar o objecto carregado da 'mão' do agente
                    }
                    else {
                        elemAg.setColisao(true);                            //Sinalizar colisão do agente (tentativa de largar em cima de outro objecto)
                    }
                    novaPos = posAnt;                                       //O agente não se move
                    break;
                default:                   
                    break;
            }

        // putElemento replaces whatever entry is at novaPos.
        elemAg.setPosicao(novaPos);                                         //Colocar o agente na nova posição simulada
        putElemento(novaPos, elemAg);                                       //Colocar o agente na posição correspondente no ambiente

      //Métodos OpenGL devem ser executados com o Simulador em execução, caso contrário não são mostrados!
        sitAgente = elemAg;                                                 //*** Devolver para janela de simulação o estado simulado do agente ***
        elemAg.mostrar(visAmb);                                             //Mostrar de imediato o agente na nova posição (actual) do Ambiente (visualização de debug)
        elemAg.mostrar(visAux);                                             //Mostrar o agente na visualização auxiliar
        // The direction mark and the trail use posAnt, the cell the action started from.
        visAux.mostrarDireccao(novaDir,posAnt.getX(),posAnt.getY());        //Mostrar de imediato a direcção do agente
        visAux.transiente(posAnt.getX(), posAnt.getY());                    //Transiente para sinalizar o rastro do agente
    }

    /**
     * Definir a Visualizações
     */
    public void setVis(IVisualizacao visAmb, IVisualizacao visAux)
    {
        // Both must be set before mostrar, obterPercepcao or a moving executarAccao. Only iniciar
        // tolerates a null visAmb.
        this.visAmb = visAmb;
    this.visAux = visAux;
    }

    /**
     * Gerar um ambiente com base numa definição
     */
    private void gerarAmbiente(String[] defAmb) throws Exception
    {
   //Limpar o ambiente
        elementos.clear();

   //Dimensão do ambiente
        dimX = defAmb[0].length();                                          //Dimensão da matriz (horizontal)
        // Rows are indexed by y and columns by x. Width comes from the first row, so defAmb must
        // not be empty and every row must be at least that long.
        dimY = defAmb.length;                                               //Dimensão da matriz (vertical)
        sitAgente = null;                                                   //Indicar para já que não há definição de situação inicial para o agente

        // The scan goes column by column. With several '@' cells, sitAgente keeps the last one
        // scanned (highest x, then highest y), and every '@' still becomes an agent in the table.
        for (int x = 0; x < dimX; x++)
            for (int y = 0; y < dimY; y++) {
                Coordenada coord = new Coordenada(x,y);
            Elemento elem = null;
            char charElem = Character.toUpperCase(defAmb[y].charAt(x));     //Converter para maiúscula
            switch (charElem) { 
                case 'O':                                                   //Obstáculo
                    elem = new ElemObstaculo(coord);                        //Obstáculo (não é possível colocar agente nesse ponto)
                    break;
                case 'A':                                                   //Alvo
                    elem = new ElemAlvo(coord);
                    break;
                case 'B':                                                   //Base
                    elem = new ElemBase(coord);
                    break;
                case '@':                                                   //Posição do agente
                    // This object is separate from the agent stored below. Within this class only
                    // its position is read before executarAccao replaces it with the stored agent.
                    sitAgente = new ElemAgente(coord,0.0);                  //Definir o elemento correspondente ao agente
                    elem = new ElemAgente(coord,0);                         //Criar (inicializar) o agente na sua posição inicial
                    break;              
                case '.':                                                   //Posição vazia
                    // Empty cells get no table entry, and getElemento turns that absence into
                    // VAZIO.
                    continue;                                               //Ignorar este código
            }
                // Matching ignores case. Any character other than O, A, B, @ or . leaves elem
                // null, and Hashtable.put rejects a null value with NullPointerException.
                putElemento(coord,elem);                                    //Colocar elemento na sua posição (partilhada pelo agente quando este lá se encontra)
      }
            
        if (sitAgente == null) {
            throw new Exception("Situação do agente no ambiente não definida");
        }
    }

    /**
     * Obter um elemento do ambiente numa determinada posição
     */
    public Elemento getElemento(Coordenada pos)
    {
        // Never returns null. A missing cell comes back as a new VAZIO element with no position,
        // so changing it does not affect the table.
        Elemento elem = elementos.get(pos);
        return convElem(elem);               
    }

    /**
     * Returns VAZIO rather than null when nothing was stored.
     */
    public Elemento remElemento(Coordenada pos)
    {
        Elemento elem = elementos.remove(pos);
        return convElem(elem);               
    }

    /**
     * Replaces any element already at pos. A null elem throws NullPointerException.
     */
    public void putElemento(Coordenada pos, Elemento elem)
    {
        elementos.put(pos,elem);               
    }




    /**
     * Converter um elemento (possivelmente nulo) para o tipo Vazio
     * (evitar a necessidade de verificar se o elemento é nulo no resto do programa)
     */
    private Elemento convElem(Elemento elem)
    {
        return (elem != null) ? elem
                              : new Elemento(Elemento.Tipo.VAZIO);
    }

    /**
     * Obter um conjunto de todas as posições possíveis no ambiente
     */
    public Set<Coordenada> getPosicoes()
    {
        // One entry per cell regardless of content, e.g. a 4 by 3 grid gives 12.
        Set<Coordenada> pos = new HashSet<Coordenada>();
        for (int x = 0; x < dimX; x++)
            for (int y = 0; y < dimY; y++)
                pos.add(new Coordenada(x,y));
        return pos;
    }

    /**
     * Definir a dinâmica do ambiente ao longo do tempo (períodos de gestação e de actividade das bases e dos alvos)
     */
    public void definirDinamismo(long perGestMin, long perGestMax, long perActivMin, long perActivMax)
    {
        for (Elemento elem : elementos.values()) {
            if (   (elem.getTipo() == Elemento.Tipo.BASE)
                || (elem.getTipo() == Elemento.Tipo.ALVO))
            {
                // Each base and target draws its own value, rounded from min + random*(max-min).
                // With min 10 and max 20 this gives a whole number from 10 to 20, with the two
                // endpoints half as likely. A max of 0 keeps the current period. Setting a period
                // restarts its counter. Only elements now in the table are affected.
                if (perGestMax > 0) elem.setPerGest(perGestMin + Math.round(Math.random()*(perGestMax-perGestMin)));
                if (perActivMax > 0) elem.setPerActiv(perActivMin + Math.round(Math.random()*(perActivMax-perActivMin)));
            }
        }
    }

    /**
     * Obter dimensão horizontal do ambiente
     */
    public int getDimX()
    {
        return dimX;
    }

    /**
     * Obter dimensão vertical do ambiente
     */
    public int getDimY()
    {
        return dimY;
    }

    /**
     * Obter a situação/estado do agente no ambiente
     */
    public ElemAgente getSitAgente()
    {
        return sitAgente;
    }

}
