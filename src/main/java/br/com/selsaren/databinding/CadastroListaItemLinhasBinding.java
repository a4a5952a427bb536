/*
 * Holds typed references to the views of the cadastro_lista_item_linhas layout, which are one
 * ImageView, one nested LinearLayout and eight TextViews under a LinearLayout root. Both inflate
 * overloads end in bind, and bind can also be called directly on a view that is already inflated.
 * bind looks up every required view and constructs the object only when all of them are found, so
 * every public field is non-null on any instance. If one is absent, bind throws instead of
 * returning a partial binding.
 */
package br.com.selsaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.selsaren.R;

public final class CadastroListaItemLinhasBinding implements ViewBinding {
  /**
   * Root handed back by getRoot. bind casts the view it receives to LinearLayout, so a root of any
   * other type fails with ClassCastException rather than the missing-id exception.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOpcaoConsulta;

  @NonNull
  public final LinearLayout layoutOpcaoMenuItemConsulta;

  @NonNull
  public final TextView linha1;

  @NonNull
  public final TextView linha2;

  @NonNull
  public final TextView linha3;

  @NonNull
  public final TextView linha4;

  @NonNull
  public final TextView linha5;

  @NonNull
  public final TextView linha6;

  @NonNull
  public final TextView linha7;

  @NonNull
  public final TextView linha8;

  private CadastroListaItemLinhasBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOpcaoConsulta, @NonNull LinearLayout layoutOpcaoMenuItemConsulta,
      @NonNull TextView linha1, @NonNull TextView linha2, @NonNull TextView linha3,
      @NonNull TextView linha4, @NonNull TextView linha5, @NonNull TextView linha6,
      @NonNull TextView linha7, @NonNull TextView linha8) {
    this.rootView = rootView;
    this.ivOpcaoConsulta = ivOpcaoConsulta;
    this.layoutOpcaoMenuItemConsulta = layoutOpcaoMenuItemConsulta;
    this.linha1 = linha1;
    this.linha2 = linha2;
    this.linha3 = linha3;
    this.linha4 = linha4;
    this.linha5 = linha5;
    this.linha6 = linha6;
    this.linha7 = linha7;
    this.linha8 = linha8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CadastroListaItemLinhasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CadastroListaItemLinhasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because the last argument is false, so the call returns the
    // item root itself and not parent, and bind needs that root. parent still supplies layout
    // params. When attachToParent is true, parent must be non-null, or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cadastro_lista_item_linhas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CadastroListaItemLinhasBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource id in id before searching, so a break out of this block leaves
    // id holding the view that was not found. The checks run in a fixed order: if linha_1 and
    // linha_5 were both absent, the message would name linha_1.
    missingId: {
      id = R.id.iv_opcao_consulta;
      ImageView ivOpcaoConsulta = ViewBindings.findChildViewById(rootView, id);
      if (ivOpcaoConsulta == null) {
        break missingId;
      }

      id = R.id.layout_opcao_menu_item_consulta;
      LinearLayout layoutOpcaoMenuItemConsulta = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpcaoMenuItemConsulta == null) {
        break missingId;
      }

      id = R.id.linha_1;
      TextView linha1 = ViewBindings.findChildViewById(rootView, id);
      if (linha1 == null) {
        break missingId;
      }

      id = R.id.linha_2;
      TextView linha2 = ViewBindings.findChildViewById(rootView, id);
      if (linha2 == null) {
        break missingId;
      }

      id = R.id.linha_3;
      TextView linha3 = ViewBindings.findChildViewById(rootView, id);
      if (linha3 == null) {
        break missingId;
      }

      id = R.id.linha_4;
      TextView linha4 = ViewBindings.findChildViewById(rootView, id);
      if (linha4 == null) {
        break missingId;
      }

      id = R.id.linha_5;
      TextView linha5 = ViewBindings.findChildViewById(rootView, id);
      if (linha5 == null) {
        break missingId;
      }

      id = R.id.linha_6;
      TextView linha6 = ViewBindings.findChildViewById(rootView, id);
      if (linha6 == null) {
        break missingId;
      }

      id = R.id.linha_7;
      TextView linha7 = ViewBindings.findChildViewById(rootView, id);
      if (linha7 == null) {
        break missingId;
      }

      id = R.id.linha_8;
      TextView linha8 = ViewBindings.findChildViewById(rootView, id);
      if (linha8 == null) {
        break missingId;
      }

      return new CadastroListaItemLinhasBinding((LinearLayout) rootView, ivOpcaoConsulta,
          layoutOpcaoMenuItemConsulta, linha1, linha2, linha3, linha4, linha5, linha6, linha7,
          linha8);
    }
    // Reached only through a break. The numeric id is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
