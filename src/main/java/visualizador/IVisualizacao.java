package visualizador;

// Interface de comunicao entre agentes e o Visualizador

public interface IVisualizacao
{
  // Mostrar um elemento de tipo Agente, com as caractersticas:
  //   intensidade <intens>
  //   cor <cor>, direcco <dir> e posiccao (<x>, <y>).
  void mostrarAgente(double intens, double cor, double dir, int x, int y);

  // Mostrar um elemento do tipo "Alvo", com as caractersticas:
  //   intensidade <intens> e posicao (<x>, <y>)
  void mostrarAlvo(double intens, int x, int y);
  
  // Mostrar um elemento do tipo "Base", com as caractersticas:
  //   intensidade <intens>, indicacao de carga <preench> e posicao (<x>, <y>)
  void mostrarBase(double intens, boolean preench, int x, int y);
    
  // Mostrar um elemento do tipo "Obstculo", com as caractersticas:
  //   carga <preench>, indicacao de carga e posicao (<x>, <y>)
  void mostrarObstaculo(boolean preench, int x, int y);

  // Mostrar um elemento vazio na posicao (<x>, <y>)
  void mostrarVazio(int x, int y);

  // Mostrar o texto <texto> na posiccao (<x>, <y>)
  void mostrarTexto(String texto, int x, int y);

  // Limpar o texto mostrado na posicao (<x>, <y>)
  void limparTexto(int x, int y);

  // Marcar a posiccao (<x>, <y>), de acordo com as caractersticas da marca:
  //   cor <cor>, textura <textura>, persistncia <persist>
  void marcar(double cor, double textura, boolean persist, int x, int y);
  
  // Marcar a posiccao (<x>, <y>), de acordo com as caractersticas da marca:
  //   cor <cor>, intensidade <intens>, textura <textura>, persistncia <persist>
  void marcar(double cor, double intens, double textura, boolean persist, int x, int y);
  
  // Desmarcar a posiccao (<x>, <y>)
  void desmarcar(int x, int y);

  // Marcar a posiccao (<x>, <y>) com um contorno de cor <cor>
  void contorno(double cor, int x, int y);

  // Apagar o contorno em (<x>, <y>)
  void desmarcarContorno(int x, int y);

  // Colocar o estado transiente, para apagar no prximo passo
  void transiente(int x, int y);
    
  // Mostrar a direcco <dir> associada ao objecto na posicao (x, y)
  void mostrarDireccao(double dir, int x, int y);
  
  // Limpar todo o visualizador
  void limpar();

  // Actualizar o visualizador antes de uma nova iterao de operacao
  void actualizar();

  // Aguardar que o tempo de visualizao <tempoPausa> (em milisegundos) tenha decorrido

  void pausa(int tempoPausa);
}
