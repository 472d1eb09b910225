package com.elvinex.tmbconfig.widget.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.navigation.NavigationView;

/**
 * Clase extendida de TextView para la creación de un notifiación (badge) de
 * forma sencilla.
 */
public class DrawerBadge extends AppCompatTextView {
    /**
     * Black border and red fill until the setters change them.
     */
    int strokeColor = Color.parseColor("#000000");
    int solidColor = Color.parseColor("#FF0000");
    private float strokeWidth;

    public DrawerBadge(@NonNull Context context)
    {
        super(context);
    }

    public DrawerBadge(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DrawerBadge(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Installs this view as the action view of the menu item, then styles it. Every colour string
     * goes through Color.parseColor, which throws on an unrecognised format.
     */
    public DrawerBadge(@NonNull  Context context, @NonNull NavigationView navigationView,
                       int menuDrawerItemId, @NonNull String numberText,
                       @NonNull String colorTextView, @NonNull String colorStrokeView,
                       @NonNull String colorSolidView)
    {
        super(context);

        // Para llegar al item especifico en navigationView necesitamos pasar el id
        MenuItemCompat.setActionView( navigationView.getMenu().findItem(menuDrawerItemId), this);

        // Con findItem indicamos cual es el item que vamos a tomar
        DrawerBadge textView = (DrawerBadge) MenuItemCompat
          .getActionView( navigationView.getMenu().findItem(menuDrawerItemId ) );

        // Centramos el texto con el fondo
        textView.setGravity(Gravity.CENTER);

        // Pasamos el texto a negrita
        textView.setTypeface(null, Typeface.BOLD);

        // Pasamos el color del texto
        textView.setTextColor( Color.parseColor(colorTextView) );

        // Pasamos el texto
        textView.setText(numberText);

        // Pasamos los parametros de Layout para posicionar el texto centrado en
        // el layout
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
          LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        // Padding is in raw pixels, while the stroke width is converted from dp.
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams( layoutParams );

        // Padding entre el texto y el fondo de la vista
        textView.setPadding(3,3,3,3);

        // Pasamos el grosor y el color del borde
        textView.setStrokeWidth(1);
        textView.setStrokeColor(colorStrokeView);

        // Cambiamos el color del fondo
        textView.setSolidColor(colorSolidView);

        // Needed so the new text, layout parameters and padding are applied.
        textView.requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws a circle sized to the larger side: the border colour fills the full radius, and
        // the fill colour a disc smaller by strokeWidth. The text is drawn on top by super.draw.
        // Example: 40x24 px gives radius 20; a 1 dp stroke at density 2 gives a fill radius of 18.
        Paint solidPaint = new Paint();
        solidPaint.setColor(solidColor);
        solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        int diameter = ((h > w) ? h : w);
        int radius = diameter / 2;

        // Makes the view square on the next layout pass. In this frame the circle can still be cut
        // off on the shorter side.
        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, strokePaint);

        canvas.drawCircle(radius, radius, radius - strokeWidth, solidPaint);
        super.draw(canvas);
    }

    /**
     * dp to px by screen density: 1 dp at density 3.0 is 3 px.
     */
    public void setStrokeWidth(int dp)
    {
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp*scale;
    }

    public void setStrokeColor(String color)
    {
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color)
    {
        solidColor = Color.parseColor(color);
    }
}
