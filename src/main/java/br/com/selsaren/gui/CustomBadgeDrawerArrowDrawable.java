package br.com.selsaren.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * Icone do menu lateral com um ponto vermelho no canto, exibido enquanto ha atualizacao do
 * aplicativo pendente (setEnabled(true)).
 */
public class CustomBadgeDrawerArrowDrawable extends DrawerArrowDrawable {
	private final Paint paintBadge = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean enabled = false;

	public CustomBadgeDrawerArrowDrawable(Context context) {
		super(context);
		paintBadge.setColor(Color.RED);
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			invalidateSelf();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (!enabled) return;
		Rect limites = getBounds();
		float raio = limites.width() / 6f;
		canvas.drawCircle(limites.right - raio, limites.top + raio, raio, paintBadge);
	}
}
