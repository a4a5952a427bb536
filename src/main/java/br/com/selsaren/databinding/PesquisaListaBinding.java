/*
 * Binds the pesquisa_lista layout, rooted at a FrameLayout, and exposes its two LinearLayout
 * subtitles, content container, title, SearchView and RecyclerView as typed fields. Both inflate
 * overloads inflate the view detached and then call bind. bind checks six child ids in turn and
 * constructs the object only when every one is found. Otherwise it throws NullPointerException
 * naming the first absent id.
 */
package br.com.selsaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.selsaren.R;

public final class PesquisaListaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout listaPesquisaSubtitle1;

  @NonNull
  public final LinearLayout listaPesquisaSubtitle2;

  @NonNull
  public final SearchView listaPesquisaSubtitleSearchview;

  @NonNull
  public final TextView listaPesquisaTitle;

  @NonNull
  public final RecyclerView recyclerViewListaPesquisa;

  /**
   * Same object as the root view. bind fills it by casting rootView rather than by an id lookup,
   * so rootContainer and getRoot() return one instance.
   */
  @NonNull
  public final FrameLayout rootContainer;

  private PesquisaListaBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout listaPesquisaSubtitle1,
      @NonNull LinearLayout listaPesquisaSubtitle2,
      @NonNull SearchView listaPesquisaSubtitleSearchview, @NonNull TextView listaPesquisaTitle,
      @NonNull RecyclerView recyclerViewListaPesquisa, @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.listaPesquisaSubtitle1 = listaPesquisaSubtitle1;
    this.listaPesquisaSubtitle2 = listaPesquisaSubtitle2;
    this.listaPesquisaSubtitleSearchview = listaPesquisaSubtitleSearchview;
    this.listaPesquisaTitle = listaPesquisaTitle;
    this.recyclerViewListaPesquisa = recyclerViewListaPesquisa;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PesquisaListaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PesquisaListaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so the returned view is the list root and not parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.pesquisa_lista, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PesquisaListaBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, which leaves the failing id in place when a break
    // leaves the block. For example, a layout that has every view except lista_pesquisa_title
    // reports lista_pesquisa_title.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.lista_pesquisa_subtitle_1;
      LinearLayout listaPesquisaSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (listaPesquisaSubtitle1 == null) {
        break missingId;
      }

      id = R.id.lista_pesquisa_subtitle_2;
      LinearLayout listaPesquisaSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (listaPesquisaSubtitle2 == null) {
        break missingId;
      }

      id = R.id.lista_pesquisa_subtitle_searchview;
      SearchView listaPesquisaSubtitleSearchview = ViewBindings.findChildViewById(rootView, id);
      if (listaPesquisaSubtitleSearchview == null) {
        break missingId;
      }

      id = R.id.lista_pesquisa_title;
      TextView listaPesquisaTitle = ViewBindings.findChildViewById(rootView, id);
      if (listaPesquisaTitle == null) {
        break missingId;
      }

      id = R.id.recyclerViewListaPesquisa;
      RecyclerView recyclerViewListaPesquisa = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListaPesquisa == null) {
        break missingId;
      }

      // The root needs no lookup. This cast throws ClassCastException if the bound view is not a
      // FrameLayout, and it runs only after all six children were found.
      FrameLayout rootContainer = (FrameLayout) rootView;

      return new PesquisaListaBinding((FrameLayout) rootView, contentContainer,
          listaPesquisaSubtitle1, listaPesquisaSubtitle2, listaPesquisaSubtitleSearchview,
          listaPesquisaTitle, recyclerViewListaPesquisa, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
