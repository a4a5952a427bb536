package br.com.selsaren.cadastro;

import br.com.selsaren.gui.camera.Foto;

import java.util.List;

/**
 * Gravacao das fotos de um documento ja gravado, numa transacao propria.
 */
public interface GravacaoFoto {

	void gravarFotos(Long documento, Long item, List<Foto> fotos) throws Exception;
}
