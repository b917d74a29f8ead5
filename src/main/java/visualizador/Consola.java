package visualizador;

import java.awt.TextArea;

//------------------------------------------------------------------------------
// visualizador.Consola
//
// Classe implementando um texto composto por uma sequˆncia de linhas num
// objecto TextArea
//
//------------------------------------------------------------------------------
 
public class Consola implements ITexto
 {
  /**
   * Lines are appended to this area and never trimmed, so its content only grows until limpar is
   * called.
   */
  TextArea areaTexto;    // rea da consola
  boolean consActiva;    // estado da consola visvel ou no
    

  // Construtor
  public Consola(TextArea areaTexto)
  {
    // Starts active, so text passed to mostrar appears straight away without an activar call.
    consActiva = true;
    this.areaTexto = areaTexto;
  }
  
  // Mostrar texto na consola
  public void mostrar(String texto)
  {
    // Verificar se a consola est  activa
    if (consActiva)
      // Adicionar a string <texto> e uma mudana de linha 
      areaTexto.append(texto + '\n');
  }
  
  // Activar a consola
  public void activar()
  {
    consActiva =true;
  }
  
  // Desactivar a consola
  public void desactivar()
  {
    // While inactive, mostrar drops its text rather than holding it, so nothing shows up on
    // reactivation.
    consActiva = false;
  }
  
  // limpar a consola - apaga todo o texto
  public void limpar()
  {
    // Clears the text only; whether the console is active stays as it was.
    areaTexto.setText(null);
  }
}
