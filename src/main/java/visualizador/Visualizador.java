package visualizador;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

//------------------------------------------------------------------------------
// Visualizador<br>
//------------------------------------------------------------------------------
//
// Componente responsvel pela visualizao do ambiente, funcionando como uma
// grelha, cada elemento utiliza um rectngulo colorido para representar
// os diferentes tipos de objectos existentes no espao de agentes.
//
// Observao:<br>
// <i>
// Por vezes, existe a necessidade de realizar vrias alteraes no
// Visualizador de uma vez. Para garantir uma actualizao correctada
// visualizao entre estas alteraes ser necessrio os mtodos
// desta classe de forma atmica (i.e. todos devem ser executados antes
// de que um evento seja processado pelo Visualizador)
// </i>
//
//
//------------------------------------------------------------------------------

public class Visualizador extends JPanel implements IVisualizacao
 {

  // Serial ID para esta className
  private static final long serialVersionUID = 1L;
  
  
  // Definies correspondentes  codificacao da variante de modelo de agentes
  // tratada por esta classe
  
  // Tipos de Agente
  private static final int TIPO_AGENTE = 1;
  /**
   * Type codes live in the 3-bit TIPO field at bits 29-31, so codes 5-7 are free and draw only
   * their marks.
   */
  private static final int TIPO_ALVO = 2;
  private static final int TIPO_OBST = 3;
  /**
   * Shifted to POS_TIPO this sets bit 31, which is the sign bit of an int, so mostrarBase casts to
   * long before shifting to keep it from spreading into the upper 32 bits.
   */
  private static final int TIPO_BASE = 4;
  private static final int TIPO_VAZIO = 0;

  // Cores de Agente
  private static final long COR_AGENTE = 0x24FFFFL;
  /**
   * Colours pack hue<<16 | saturation<<8 | brightness, the same layout as the HUE, SAT and BRI
   * fields; alvo and base share a value and differ only in shape.
   */
  private static final long COR_ALVO = 0x40FFFFL;
  private static final long COR_OBST = 0x0080L;
  private static final long COR_BASE = 0x40FFFFL;
  private static final long COR_VAZIO = 0xFFL;


  // Campos que ocupam as posicoes
  // Campo de false/ true
  private static final int BVAL = 0x1;
  // Campo associado ao tipo do agente 
  private static final int TVAL = 0x7;
  // Campo associado  cor e direccao do agente
  private static final int SVAL = 0x1F;
  // Campo associado  cor do elemento numa slot
  private static final int LVAL = 0xFF;
  // Campo associado  intensidade do elemento
  private static final int HVAL = 0xFFF;
 
  // Campos que ocupam as posicoes
  // Estado  contornado
  private static final int POS_CONT = 63;
  // Campo de intensidade da marca
  private static final int POS_MINT = 51;
  // Campo de transient
  private static final int POS_TRAN = 50;
  // Campo de permanencia da marca
  private static final int POS_MPER = 49;
  // Estado  da marcacao direccao
  private static final int POS_MDIR = 48;
  // Campo de direccao do elemento
  private static final int POS_DIR = 40;
  // Campo associado a marca e a cor do elemento
  private static final int POS_MCOR = 35;
  // Campo associado  marca da slot
  private static final int POS_MARC = 32;
  // Campo associado ao tipo do agente 
  private static final int POS_TIPO = 29;
  // Campo associado  direccao e cor do agente
  private static final int POS_ATR = 24;
  // Campo associado  cor do elemento numa slot
  private static final int POS_HUE = 16;
  // Campo associado  saturacao do elemento
  private static final int POS_SAT = 8;
  // Campo associado  cor do bitmap
  private static final int POS_BRI = 0;

  // Mascaras dos campos nas respectivas posicoes
  private static final long MASC_SAT = (long)LVAL << POS_SAT;
  /**
   * Cell layout: BRI 0-7, SAT 8-15, HUE 16-23, ATR 24-28, TIPO 29-31, MARC 32-34, MCOR 35-39, DIR
   * 40-47, MDIR 48, MPER 49, TRAN 50, MINT 51-62, CONT 63.
   */
  private static final long MASC_HUE = LVAL << POS_HUE;
  /**
   * The cast to long is needed for every position of 32 or more, because an int shift only uses
   * the low 5 bits of the count, so 1<<32 gives 1.
   */
  private static final long MASC_MARC = (long)TVAL << POS_MARC;
  private static final long MASC_MCOR = (long)SVAL << POS_MCOR;
  private static final long MASC_MINT = (long)HVAL << POS_MINT;
  private static final long MASC_DIR = (long)LVAL << POS_DIR;
  private static final long MASC_MDIR = (long)BVAL << POS_MDIR;
  private static final long MASC_MPER = (long)BVAL << POS_MPER;
  private static final long MASC_TRAN = (long)BVAL << POS_TRAN;
  private static final long MASC_CONT = (long)BVAL << POS_CONT;

  /**
   * Used as the 0/1 values of the single-bit fields and compared with obterAtrib results.
   */
  private static final int TRUE = 1;
  private static final int FALSE = 0;

  // Matriz de reprsentao do Visualizador por elementos colorizados
  private long[][] matriz;
  
  // Matriz de apontadores para texto (null quando o elemento no contem texto)
  private String[][] matrizTexto;
  
  // Dimenso virtual do visualizador em X
  private int dimVirtX;
    
  // Dimenso virtual do visualizador em Y
  private int dimVirtY;
    
  // Escala de dimenses fsicas para elementos virtuais do Visualizador
  private int escala;

  // Construtor<br>
  // Cria uma instncia do visualizador numa representao
  // de dimenso fsica <dimFisX>x<dimFisY>
  public Visualizador(int dimFisX, int dimFisY, int dimVirtX)
  {

    // calcular a escala em X de acordo como tamanho fsico pretendido e a dimenso
    // virtual do espao de representao
    escala = (int)Math.round((double)dimFisX/dimVirtX);
    
    // fazer igual a dimenso da matriz virtual da representao em X e Y
    this.dimVirtX = dimVirtX;
    // The grid is always square with dimVirtX cells per side, and dimFisY only sets the preferred
    // size; with dimFisX 400 and dimVirtX 20, escala is 20 pixels per cell.
    this.dimVirtY = dimVirtX;

    // definir a dimenso fsica deste componente
    setPreferredSize(new Dimension(dimFisX+10, dimFisY+10));

    // dimensionar a matriz de representao do Visualizador
    matriz = new long[dimVirtX][dimVirtY];

    // dimensionar a matriz de apontadores para textos
    matrizTexto = new String[dimVirtX][dimVirtY];
    
    // Inicializar a matriz de representao como vazio de agentes

    for (int x = 0; x < dimVirtX; x++)
      for (int y = 0; y < dimVirtY; y++)
      {
        // Writes COR_VAZIO, whose TIPO field is zero, so every cell starts as TIPO_VAZIO with no
        // mark, contour or direction.
        mostrarVazio(x, y);

        // Marcar a posicao indicada como nao contendo nenhum texto
        matrizTexto[x][y] = null;
      }

  }

  /**
   * Painting also changes cells: after a cell is drawn, its non-persistent mark and its contour
   * are removed and a transient cell is emptied. Every real paint uses these up, including one
   * triggered by a resize.
   */
  public void paintComponent(Graphics g)
  // Redesenhar o Visualizador
  {
    // Lets JPanel clear the background before the cells are drawn over it.
    super.paintComponent(g);

    for (int x = 0; x < dimVirtX; x++)
      for (int y = 0; y < dimVirtY; y++)
      {
        // Each cell is passed its own value, so changes made inside desenharElemento only show on
        // the next paint.
        desenharElemento(g, matriz[x][y], x, y, escala);
 
        // Verificar se existe texto assocoado ao elemento em <(x, y)>

        String texto;   // referncia de string que ser utilizada para
                        // apontar para o texto associado ao elemento <(x, y)>

        if ((texto = matrizTexto[x][y]) != null)
        {
          // Desenhar o texto no elemento
          desenharTexto(g, texto, fisCoordX(x), fisCoordY(y), escala);
        }
    }
  }

  /**
   * intens and cor are expected in 0..1 and become 0..255; dir becomes 0..31, so dir 0.5 gives
   * round(15.5) = 16. Values are not masked, so anything out of range spills into the neighbouring
   * fields.
   */
  public void mostrarAgente(double intens, double cor, double dir, int x, int y)
  // Mostrar um elemento de tipo Agente, com as caractersticas:
  //   intensidade <intens>, cor <cor>, direcao <dir> e posicao (<x>, <y>).
  {
    // calcular a saturacao do pixel do agente 
    int satAg = (int)Math.round(intens*LVAL);
    
    // calcular a hue do pixel do agente
    int corAg = (int)Math.round(cor*LVAL);
    
    // calcular a direccao com o tamanho correcto dentro do campo
    int grafDir = (int)Math.round(dir*SVAL);
    
    // definir o elemento do Agente a colocar na matriz. Tipo AGENTE,
    // brilho maximo, saturacao e cor entre 0 e 255, direccao entre 0 e 31

    long elem = 
      (TIPO_AGENTE<<POS_TIPO) | (LVAL<<POS_BRI) | (satAg<<POS_SAT) | (corAg<<POS_HUE) |
      (grafDir<<POS_ATR);
    
    // preservar campos de marcas e da direccao da marcas no elemento a ser
    // escrito e substituir o ocupacao actual
    matriz[x][y] = manterMarcDir(matriz[x][y], elem);
  }

  /**
   * COR_ALVO keeps its hue and brightness while its saturation is replaced; intens 0.5 gives
   * saturation 128.
   */
  public void mostrarAlvo(double intens, int x, int y)
  // Mostrar um elemento do tipo "Alvo", com as caractersticas:
  //   intensidade <intens> e posicao (<x>, <y>)
  {
    // calcular a saturacao do objecto alvo
    int sat = (int)Math.round(intens*LVAL);

    // definir o elemento de tipo Goal para guardar na matriz. Tipo ALVO,
    // cor COR_ALVO com a saturacao calculada
    long elem = (TIPO_ALVO<<POS_TIPO) |
                (COR_ALVO & ~MASC_SAT) | (sat<<POS_SAT);
    
    // preservar campos da marcas e a direccao da marcas no elemento a ser
    // escrito e substituir o ocupacao actual
    matriz[x][y] = manterMarcDir(matriz[x][y], elem);
  }

  /**
   * The loaded flag takes bit 24 of ATR, and desenharBase reads it back by comparing the whole
   * 5-bit field with 1.
   */
  public void mostrarBase(double intens, boolean preench, int x, int y)
  // Mostrar um elemento do tipo "Base", com as caractersticas:
  //   intensidade <intens>, indicacao de carga <preench> e posicao (<x>, <y>)
  {
   // calcular a saturacao do objecto base 
    int sat = (int)Math.round(intens*LVAL);

    // definir o elemento de tipo Base para guardar na matriz. Tipo BASE,
    // cor COR_BASE com a saturacao calculada
    long elem = ((long)TIPO_BASE<<POS_TIPO) |
                (COR_BASE & ~MASC_SAT) | (sat<<POS_SAT) |
                ((preench?TRUE:FALSE)<<POS_ATR);
    
    // preservar campos da marcas e a direccao da marcas no elemento a ser
    // escrito e substituir o ocupacao actual
    matriz[x][y] = manterMarcDir(matriz[x][y], elem);
  }

  public void mostrarObstaculo(boolean preench, int x, int y)
  // Mostrar um elemento do tipo "Obstculo", com as caractersticas:
  //   carga <preench>, indicao de carga <preench> e posicao (<x>, <y>)
  {
    // definir o elemento de tipo OBSTACULO para guardar na matriz
    long elem = (TIPO_OBST<<POS_TIPO) |
                COR_OBST | ((preench?TRUE:FALSE)<<POS_ATR);
    
    // preservar campos da marcas e a direccao da marcas no elemento a ser
    // escrito e substituir o ocupacao actual
    matriz[x][y] = manterMarcDir(matriz[x][y], elem);
  }

  /**
   * A transient cell keeps its marks and direction (the agent's trail); any other cell loses all
   * its fields.
   */
  public void mostrarVazio(int x, int y)
  // Mostrar um elemento vazio na posicao (<x>, <y>)
  {
    // definir o elemento de tipo NULO para interpretar o espaco desocupado
    long elem = COR_VAZIO;

    // obter o valor do campo transiente
    int tran = obterAtrib(matriz[x][y],POS_TRAN,BVAL);

    if (tran == TRUE)
    //    o elemento dever apagar-se depois de se ter mostrado
      // preservar campos da marcas e a direccao da marcas no elemento a ser
      // escrito e substituir o ocupacao actual
      matriz[x][y] = manterMarcDir(matriz[x][y], elem);
    else
      matriz[x][y] = elem;
  }

  /**
   * Stores the reference, and the text stays until limparTexto; limpar does not clear texts, and
   * passing null here has the same effect as limparTexto.
   */
  public void mostrarTexto(String texto, int x, int y)
  // Mostrar texto na posicao (<x>, <y>)
  {
    // guardar um puntero para o texto na entrada correspondente da
    // matriz de textos
    matrizTexto[x][y] = texto;
  }

  public void limparTexto(int x, int y)
  // Limpar o texto mostrado na posicao (<x>, <y>)
  {
    // Marcar a posicao como no contendo texto
    matrizTexto[x][y] = null;
  }

  // Marcar a posiccao (<x>, <y>), de acordo com as caractersticas da marca:
  //   cor <cor>, intensidade <intens>, textura <textura>, persistncia <persist>
  public void marcar(double cor, double intens, double textura,
                     boolean persist, int x, int y)
  {
    // codificar a marca sem intensidade
    marcar(cor, textura, persist, x, y);

    // calcular a intensidade da marca da celula
    long mint = (long)(intens*HVAL);

    // substituir a intensidade da marca no elemento
    long elem = (matriz[x][y] & ~MASC_MINT) | (mint<<POS_MINT);

   // guardar o elemento na matriz
    matriz[x][y] = elem;
  }

  // Marcar a posiccao (<x>, <y>), de acordo com as caractersticas da marca:
  //   cor <cor>, textura <textura>, persistncia <persist>
  public void marcar(double cor, double textura, boolean persist, int x, int y)
  {
    // calcular a cor da marca da celula
    long mcor = (int)(cor*SVAL);

    // calcular a textura com o tamanho correcto dentro do campo
    long marc = (int)(textura*TVAL);

    // calcular  a constante TRUE se a marca da celula  permanente

    long pers = (persist) ? TRUE : FALSE;

    // codificar a marca no elemento, com intensidade maxima
    long elem = (matriz[x][y] & ~MASC_MCOR & ~MASC_MARC & ~MASC_MPER) | 
      ((mcor<<POS_MCOR) | (marc<<POS_MARC) | (pers<<POS_MPER) | MASC_MINT);

   // guardar o elemento na matriz
    matriz[x][y] = elem;
  }

  /**
   * Clears only the texture. Colour, intensity and persistence stay in the cell, but the mark is
   * no longer drawn because drawing needs a texture other than 0.
   */
  public void desmarcar(int x, int y)
  // Desmarcar a posicao (<x>, <y>)
  {
    long marc = obterAtrib(matriz[x][y],POS_MARC,TVAL);

    // o elemento em <x>, <y> no  marcado: sair
    if (marc == 0)
      return;
    
    // o elemento  marcado: retir-lo
    long elem = matriz[x][y] & ~MASC_MARC;

    // guardar o elemento na matriz de representao
    matriz[x][y] = elem;
   
  }

  // Marcar a posiccao (<x>, <y>) com um contorno de cor <cor>
  public void contorno(double cor, int x, int y)
  {
    // calcular a cor do contorno da celula
    long mcor = (long)(cor*LVAL);

    // definir a variabel contorno a TRUE
    long cont = TRUE;

    // substituir a cor do elemento, activar o contorno e colocar
    // a saturacao no maximo
    long elem = ((matriz[x][y] & ~MASC_HUE) & ~MASC_CONT) |
      (mcor<<POS_HUE) | (cont<<POS_CONT) | MASC_SAT;
    
    // guardar o elemento na matriz
    matriz[x][y] = elem;
  }
 
  /**
   * Clears only the flag. The hue and full saturation written by contorno stay, so the occupant
   * keeps the contour colour.
   */
  public void desmarcarContorno(int x, int y)
  // Apagar o contorno em (<x>, <y>)
  {
    long cont = obterAtrib(matriz[x][y],POS_CONT,BVAL);

    // o contorno j se tinha apagado
    if (cont == FALSE)
      return;
    
    // remover o indicador de contorno do elemento
    long elem = matriz[x][y] & ~MASC_CONT;

    // guardar o elemento na matriz de representao
    matriz[x][y] = elem;
  }

  /**
   * The cell is drawn once more on the next paint and then replaced by an empty cell, which keeps
   * its marks and direction.
   */
  public void transiente(int x, int y)
  // Colocar o estado transiente, para apagar no proximo passo
  {
    long tran = TRUE;

    // no caso de ser transiente
    long elem = (matriz[x][y] & ~MASC_TRAN) | (tran<<POS_TRAN);

    // guardar o elemento na matriz de representao
    matriz[x][y] = elem;
  }

  /**
   * dir is a fraction of a full turn, becoming 0..255. Zero points along +x and values grow
   * counter-clockwise on screen, so dir 0.25 gives 64 and points up.
   */
  public void mostrarDireccao(double dir, int x, int y)
  // Mostrar a direccao <dir> associada ao elemento na posicao (<x, y>)
  {

    // activar o indicador de apresentacao de marcas em relacao  direccao
    long mDir = TRUE;
 
    // a direccao da marca  real de 8 bits
    long grafDir = (int)Math.round(dir*LVAL); 

    // substituir o indicador e o valor da direccao no elemento
    long elem = 
      ((matriz[x][y] & 
        ~MASC_MDIR & ~MASC_DIR) | 
       (mDir<<POS_MDIR) | (grafDir<<POS_DIR));

    // guardar o elemento na matriz
    matriz[x][y] = elem;
  }

  // Calcular o valor de x correspondente  posicao na representao fsica
  private int fisCoordX(int x)
  {
    // One pixel offset from the panel edge; with escala 20, cell 3 starts at pixel 61.
    return 1+x*escala;
  }

  // Calcular o valor de y correspondente  posicao na representao fsica
  private int fisCoordY(int y)
  {
    return 1+y*escala;
  }

  // Obter o valor do campo escolhido
  private int obterAtrib(long elem,int pos, int masc)
  {
    // The shift is arithmetic, so for CONT at bit 63 a set flag gives -1 after the shift, and the
    // mask reduces it to 1.
    return (int)(elem>>pos)&masc;
  }

  // Desenhar o elemento presente na matriz de representao na posicao (<vX>,<vY>) .
  // O parametro <dim> informa o tamanho do slot da matriz cuja codificacao est elem.
  private void desenharElemento(Graphics g, long elem, int vX, int vY, int dim)
  {
    // Converter de coordenadas virtuais para fsicas
    int x = fisCoordX(vX);
    int y = fisCoordY(vY);

    // extrair os campos de interesse
    int tipo = obterAtrib(elem, POS_TIPO, TVAL);
    int pers = obterAtrib(elem, POS_MPER, BVAL);
    int tran = obterAtrib(elem, POS_TRAN, BVAL);
    float h = (float)obterAtrib(elem, POS_HUE, LVAL)/LVAL;
    float s = (float)obterAtrib(elem, POS_SAT, LVAL)/LVAL;
    float b = (float)obterAtrib(elem, POS_BRI, LVAL)/LVAL;

    // Limpar o slot a ser desenhado
    g.setColor(Color.WHITE);
    // Blanks the cell first so the previous frame's drawing does not show through shapes that
    // don't fill the cell.
    desenharVazio(g, x, y, dim);

    // Configurar a cor de fundo do slot
    Color cor = Color.getHSBColor(h, s, b);
    // The type drawers use whatever colour is current, so this has to come before the switch.
    g.setColor(cor);

    // Desenhar o elemento de acordo com o tipo
    switch (tipo)
    {
      // Empty cells are drawn white whatever their HSB fields hold.
      case TIPO_VAZIO:
        // Desenhar slot vazio
        desenharVazio(g, x, y, dim);
        break;
      case TIPO_AGENTE:
        desenharAgente(g, elem, x, y, dim);
        break;
      case TIPO_ALVO:
        desenharAlvo(g, x, y, dim);
        break;
      case TIPO_OBST:
        desenharObstaculo(g, elem, x, y, dim);
        break;
      case TIPO_BASE:
        desenharBase(g, elem, x, y, dim);
        break;
    }

    // Desenhar a marca se existir associada ao slot
    desenharMarca(g, elem, x, y, dim);
    
    // Desenhar o contorno se existir associada ao slot
    desenharContorno(g, elem, x, y, dim);

    // Desenhar a direccao se existir associada ao slot
    desenharDireccao(g, elem, x, y, dim);

    // Verificar estado das marcas
    if (pers == FALSE)
    // Marcas transientes, para desaparecer no provximo passo
    {
      // Marks, contour and direction were drawn after the occupant so they overlay it; the mark
      // removal happens here, after drawing, so a non-persistent mark is seen exactly once.
      desmarcar(vX, vY);
    }
    // Contours are always shown for a single paint only, whatever the persistence flag says.
    desmarcarContorno(vX, vY);

    // Verificar estado transiente do elemento
    if (tran == TRUE)
      // Desaparecer o elemento na prxima iterao
      mostrarVazio(vX, vY);
  }
 
  // Desenhar um agente na posio (x,y) em componentes grficos de tamanho <dim>
  private void desenharAgente(Graphics g, long elem, int x, int y, int dim)
   {

    // Recuperar a orientacao do Agente do elemento
    double dir = 2*Math.PI*(double)obterAtrib(elem, POS_ATR, SVAL)/SVAL;

    // Calcular orientacao do agente
    int dx = (int)Math.round(0.5*(dim-4)*Math.cos(dir));
    // Negated because screen y grows downward. A field value of 8 is an angle of 8/31 of a turn,
    // and both 0 and 31 point along +x.
    int dy = -(int)Math.round(0.5*(dim-4)*Math.sin(dir));
        
    // Deputar um crculo para representar o Agente
    g.fillOval(x, y, dim-1, dim-1);

    // Desenhar a seta para indicar direccao
    g.setColor(Color.BLACK);
	  g.drawLine(x + dim/2, y + dim/2, x + dim/2 + dx, y + dim/2 + dy);
  }

  // Desenhar um alvo na posio (x,y) em componentes grficos de tamanho <dim>
  private void desenharAlvo( Graphics g, int x, int y, int dim)
  {
     
    // Deputar um quadrado para representar o alvo
    g.fillRect(x+3, y+3, dim-5, dim-5);
   }

  // Desenhar uma base na posio (x,y) em componentes grficos de tamanho <dim>
  private void desenharBase(Graphics g, long elem, int x, int y, int dim)
  {
    // verificar se a base tinha comida
    boolean preench = obterAtrib(elem, POS_ATR, SVAL)==TRUE;
 
    // verificar tamanho do componente
    if (dim > 10)
    {
      // desenhar o quadrado grande exterior da base
      g.drawRect(x+2, y+2, dim-4, dim-4);

      // desenha o quadarado central se base tiver comida
      if (preench)
        g.fillRect(x+6, y+6, dim-11, dim-11);
    }
    else
    {
      // desenhar o quadrado pequeno exterior da base
      g.drawRect(x+2, y+2, dim-4, dim-4);
 
      // desenha o quadarado central se a base tiver comida
      if (preench)
        g.fillRect(x+4, y+4, dim-7, dim-7);
    }
  }
  

  /**
   * Bit 24 of ATR, set by mostrarObstaculo, selects the green centre square.
   */
  private void desenharObstaculo(Graphics g, long elem, int x, int y, int dim)
  {
    // verificar se o obstaculo tinha carga
    boolean preench = obterAtrib(elem, POS_ATR, SVAL)==TRUE;

    // desenhar obstaculo
    g.fillRect(x+2, y+2, dim-3, dim-3);

    // desenha quadarado central verde  se o obstaculo tiver carga
    g.setColor(Color.GREEN);
    // Green is set even when nothing is filled; later drawers set their own colour first.
    if (preench)
      g.fillRect(x+6, y+6, dim-11, dim-11);
  }
  
  /**
   * Fills from x+1 to x+dim-1, leaving the first pixel row and column of the cell untouched.
   */
  private void desenharVazio(Graphics g, int x, int y,int dim)
  {
    g.setColor(Color.WHITE);
    
    // deputar o rectangulo desocupado/limpo
    g.fillRect(x+1, y+1, dim-1, dim-1);
  }

  // Desenhar um texto na posicao (x, y) de componentes grficos quadrados de tamanho <dim>
  private void desenharTexto(Graphics g, String texto, int x, int y, int dim)
  {
    // desenhar o texto na posicao indicada

    // os offsets de +15 e +5 so necessrios para alinhar o texto correctamente
    // na area do rectangulo que representa o elemento

    g.setColor(Color.BLACK);
    g.drawString(texto, x+5, y+15);
  }

  // Desenhar a marca presente no elemento na posicao (x,y) em componentes grficos
  // de tamanho <dim>
  private void desenharMarca(Graphics g, long elem, int x, int y, int dim)
  {

    // obter as caracteristicas da marca
        
    // obter a textura da marca
    int marc = obterAtrib(elem, POS_MARC, TVAL);

    // Nao existe marca no elemento em <x>, <y>: sair
    if (marc == 0)
      return;

    // dimensao da marca
    int dMarc = (dim*marc)/TVAL;

    // obter a cor da marca
    float h = (float)obterAtrib(elem, POS_MCOR, SVAL)/SVAL;

    // obter a intensidade da marca
    float s = (float)obterAtrib(elem, POS_MINT, HVAL)/HVAL;
        
    // Construir cor de tradans para uso no rectngulo central do elemento
    Color cor = Color.getHSBColor(h, s, 1);

    // Setear a cor para representar a marca
    g.setColor(cor);

    // no caso de textura da marca ser maior do que 1 dibujar um retangulo central
    // se  igual a 1 dibujar um contorno para todo o rectangulo da celula
    // para no sobrepor o centro do agente se existente

    if (marc > 1)
    {
      // Desenhar um rectngulo centrado no slot
      g.fillRect(x+dim/2-dMarc/2, y+dim/2-dMarc/2, dMarc, dMarc);
    }
    else
    {
      // A texture of 1 becomes an outline of the whole cell so a centred occupant stays visible.
      // Larger textures fill a centred square of dim*marc/7, so dim 20 with texture 3 gives 8
      // pixels.
      dMarc = dim;
      // Desenhar um rectngulo centrado no slot
      g.drawRect(x+dim/2-dMarc/2, y+dim/2-dMarc/2, dMarc, dMarc);
    }
  }

  // Desenhar o contorno presente no elemento na posicao (x,y) em componentes grficos
  // de tamanho <dim>
  private void desenharContorno(Graphics g, long elem, int x, int y, int dim)
  {

    // obter as caracteristicas da marca
        
    // obter a o estado do contorno
    int cont = obterAtrib(elem, POS_CONT, BVAL);

    // Nao existe contorno no elemento em <x>, <y>: sair
    if (cont == FALSE)
      return;

    // dimensao do contorno
    int dMarc = dim;

    // obter a cor do contorno
    float h = (float)obterAtrib(elem, POS_HUE, LVAL)/LVAL;

    // obter a saturacao do contorno
    float s = (float)obterAtrib(elem, POS_SAT, LVAL)/LVAL;
        
    // Construir cor de tradans para uso no rectngulo central do elemento
    Color cor = Color.getHSBColor(h, s, 1);

    // Setear a cor para representar o contorno
    g.setColor(cor);

    // dibujar um contorno a toda a celula

    // Desenhar um rectngulo centrado no slot
    g.drawRect(x+dim/2-dMarc/2, y+dim/2-dMarc/2, dMarc, dMarc);
  }

  /**
   * Shown only while MDIR is set. The direction is read from the 8-bit DIR field, which is
   * separate from an agent's 5-bit heading in ATR.
   */
  private void desenharDireccao(Graphics g, long elem, int x,int y,int dim)
  {
    // Obter indicacao de mostrar a direccao
    int mdir = obterAtrib(elem, POS_MDIR, BVAL);

    // Verificar inibicao da direccao
    if (mdir == FALSE)
      // reterno sem dibujar a direccao
      return;

    // obter a direccao da marca da celula
    double dir = obterAtrib(elem, POS_DIR, LVAL)/255.0;

    // With dim 20 the shaft runs 10 pixels from the cell centre.
    double fExt = 0.5;   // factor do comprimento do elemento usado para o desenho da linha da direccao
    // Barb ends lie 0.3*dim from the centre, 6 pixels for dim 20.
    double fInt = 0.3;   // factor do comprimento do elemento usado para o desenho das setas da direccao
    // 0.08 of a turn is about 29 degrees to each side of the shaft.
    double dSeta = 0.08; // factor de deslocamento do ngulo para o desenho das setas da direccao

    // calcular a deslocacao para o desenho da seta principal
    int dx = (int)Math.round(fExt*dim*Math.cos(2*Math.PI*dir));
    int dy = -(int)Math.round(fExt*dim*Math.sin(2*Math.PI*dir));
    
    // calcular a deslocacao para o desenho da seta direita
    int dx1 = (int)Math.round(fInt*dim*Math.cos(2*Math.PI*(dir-dSeta)));
    int dy1 = -(int)Math.round(fInt*dim*Math.sin(2*Math.PI*(dir-dSeta)));

    // calcular a deslocacao para o desenho da seta esquerda
    int dx2 = (int)Math.round(fInt*dim*Math.cos(2*Math.PI*(dir+dSeta)));
    int dy2 = -(int)Math.round(fInt*dim*Math.sin(2*Math.PI*(dir+dSeta)));

    // Desenhar a seta da direccao
    g.setColor(Color.BLACK);
	  g.drawLine(x + dim/2, y + dim/2, x + dim/2 + dx, y + dim/2 + dy);
	  g.drawLine(x + dim/2 + dx, y + dim/2 + dy, x + dim/2+dx1, y + dim/2+dy1);
	  g.drawLine(x + dim/2 + dx, y + dim/2 + dy, x + dim/2+dx2, y + dim/2+dy2);
  }
  
  // Limpar todo o visualizador
  public void limpar()
  {
      // Drops marks, contours, directions and transient flags on every cell but leaves texts in
      // matrizTexto; nothing shows until actualizar triggers a paint.
      for (int x = 0; x < dimVirtX; x++)
        for (int y = 0; y < dimVirtY; y++)
          matriz[x][y] = COR_VAZIO;
  }
  
  // Preservar os campos da marca (cor, textura, intensidade, persistencia) e da direccao de <elemAnt>
  // e juntar-lhes o elemento a ser escrito <elemNovo>. Retornar o valor a ser
  // armazenado na posicao
  private long manterMarcDir(long elemAnt, long elemNovo)
  {
    // Only MINT, MDIR, DIR, MCOR, MARC and MPER survive a new occupant, so its transient and
    // contour flags are reset to 0.
    return (elemAnt & (MASC_MINT | MASC_MDIR | MASC_DIR | MASC_MCOR | MASC_MARC | MASC_MPER)) | elemNovo;
  }

  // Actualizar o visualizador antes de uma nova iterao de operacao
  public void actualizar()
  {
      // repaint only schedules a paint, and several calls before it runs may be merged into one,
      // so marks meant to last one step can stay up across several actualizar calls.
      repaint();
  }

  // Aguardar que o tempo de visualizao <tempoPausa> (em milisegundos) tenha decorrido
  public void pausa(int tempoPausa)
  {
    try
    {
      // An interrupt ends the pause early and is otherwise ignored.
      Thread.sleep(tempoPausa);
    }
    catch (InterruptedException ie) {}    
  }
}
