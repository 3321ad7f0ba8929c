package com.ralvevex.app13478.view.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.ralvevex.app13478.util.extension.android.isRtl

/*
Path:
|                            |  sign means degrees, 80%, for example
| ___________________________\
| ___________________________/

Metadata:

M 0 0  --- Move cursor to the beginning 0:0

L w0, 0 --- Line to position w0:0.

C w1, h/3 --- Curve to h/3(straight, no changes), w2 --- multiplyer.
h*2/3 --- start bend
w3 --- multipllyer depending on number of points. (0 - no bend)

L 0 h --- line to 0:H (it is constant)

 */
class WaveBackgroundView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    /**
     * Setting offset redraws at once, so animating it drives the wave.
     */
    var offset: Float = 0f //Percents in range 0..1
        set(value) {
            field = value
            invalidate()
        }

    var bendDirection = BendDirection.END

    private val path = Path()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.CYAN
    }

    /**
     * Recolours the fill paint rather than the view background, so the wave shape is kept.
     */
    override fun setBackgroundColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val heightFloat = height.toFloat()
        if (isRtl()) {
            // Mirrors around the centre so the wave edge sits on the leading side in right-to-left
            // layouts.
            canvas.scale(-1f, 1f, width / 2, heightFloat / 2)
        }
        // Below the threshold the cutoff is 0, so functionalOffset is 1 and the full bend shows;
        // at offset 1 it is 0 and the edge is a straight line at full width.
        val functionalOffset = 1 - cutoffFunction(offset)

        val bendDirectionMultiplayers = if (bendDirection == BendDirection.END) {
            RIGHT_BENT_COEFFICIENTS
        } else {
            LEFT_BENT_COEFFICIENTS
        }

        with(path) {
            reset()
            moveTo(0f, 0f)
            // Each x is width minus a share of width; with END, width 100 and functionalOffset 1,
            // the points are 100, 100, 81, 67.
            lineTo(width - bendDirectionMultiplayers[0] * width * functionalOffset, 0f)
            cubicTo(width - bendDirectionMultiplayers[1] * width * functionalOffset,
                    heightFloat / 3,
                    width - bendDirectionMultiplayers[2] * width * functionalOffset,
                    heightFloat / 3 * 2,
                    width - bendDirectionMultiplayers[3] * width * functionalOffset,
                    heightFloat)
            // Closes back along the left edge, so the fill covers everything left of the curve.
            lineTo(0f, heightFloat)
        }

        canvas.drawPath(path, paint)
    }
}
