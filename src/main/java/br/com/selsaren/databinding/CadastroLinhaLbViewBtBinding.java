package br.com.selsaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.selsaren.R;

/**
 * View binding for cadastro_linha_lb_view_bt, the field row (label, edit, search button,
 * description) that screens include under their own row id.
 */
public final class CadastroLinhaLbViewBtBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final ImageButton cadastroBtPesq;

  @NonNull
  public final EditText cadastroEdit;

  @NonNull
  public final LinearLayout cadastroGroup;

  @NonNull
  public final TextView cadastroLabel;

  @NonNull
  public final TextView cadastroLabelDesc;

  @NonNull
  public final LinearLayout cadastroLinhaDescricao;

  @NonNull
  public final View cadastroLinhaSeparador;

  /**
   * Private; bind() builds every instance after checking each child.
   */
  private CadastroLinhaLbViewBtBinding(@NonNull TableRow rootView,
      @NonNull ImageButton cadastroBtPesq, @NonNull EditText cadastroEdit,
      @NonNull LinearLayout cadastroGroup, @NonNull TextView cadastroLabel,
      @NonNull TextView cadastroLabelDesc, @NonNull LinearLayout cadastroLinhaDescricao,
      @NonNull View cadastroLinhaSeparador) {
    this.rootView = rootView;
    this.cadastroBtPesq = cadastroBtPesq;
    this.cadastroEdit = cadastroEdit;
    this.cadastroGroup = cadastroGroup;
    this.cadastroLabel = cadastroLabel;
    this.cadastroLabelDesc = cadastroLabelDesc;
    this.cadastroLinhaDescricao = cadastroLinhaDescricao;
    this.cadastroLinhaSeparador = cadastroLinhaSeparador;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static CadastroLinhaLbViewBtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CadastroLinhaLbViewBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the TableRow root bind() casts.
    View root = inflater.inflate(R.layout.cadastro_linha_lb_view_bt, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CadastroLinhaLbViewBtBinding bind(@NonNull View rootView) {
    // ID of the lookup in progress, named in the exception when a view is missing.
    int id;
    missingId: {
      id = R.id.cadastro_bt_pesq;
      ImageButton cadastroBtPesq = ViewBindings.findChildViewById(rootView, id);
      if (cadastroBtPesq == null) {
        break missingId;
      }

      id = R.id.cadastro_edit;
      EditText cadastroEdit = ViewBindings.findChildViewById(rootView, id);
      if (cadastroEdit == null) {
        break missingId;
      }

      id = R.id.cadastro_group;
      LinearLayout cadastroGroup = ViewBindings.findChildViewById(rootView, id);
      if (cadastroGroup == null) {
        break missingId;
      }

      id = R.id.cadastro_label;
      TextView cadastroLabel = ViewBindings.findChildViewById(rootView, id);
      if (cadastroLabel == null) {
        break missingId;
      }

      id = R.id.cadastro_label_desc;
      TextView cadastroLabelDesc = ViewBindings.findChildViewById(rootView, id);
      if (cadastroLabelDesc == null) {
        break missingId;
      }

      id = R.id.cadastro_linha_descricao;
      LinearLayout cadastroLinhaDescricao = ViewBindings.findChildViewById(rootView, id);
      if (cadastroLinhaDescricao == null) {
        break missingId;
      }

      id = R.id.cadastro_linha_separador;
      View cadastroLinhaSeparador = ViewBindings.findChildViewById(rootView, id);
      if (cadastroLinhaSeparador == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a TableRow.
      return new CadastroLinhaLbViewBtBinding((TableRow) rootView, cadastroBtPesq, cadastroEdit,
          cadastroGroup, cadastroLabel, cadastroLabelDesc, cadastroLinhaDescricao,
          cadastroLinhaSeparador);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
