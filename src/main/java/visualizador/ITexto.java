package visualizador;

//------------------------------------------------------------------------------
// visualizador.ITexto
//
// Interface para visualizadores de texto
//
//------------------------------------------------------------------------------

public interface ITexto
{
 // Methodos de <ITexto>
  // mostrar() - mostra o texto <texto>
  void mostrar(String texto);
  // limpar() - limpa a consola
  void limpar();
  // activar() - activa o visualizador
  void activar();
  // desactivar() - desactiva o visualizador
  void desactivar();
}
