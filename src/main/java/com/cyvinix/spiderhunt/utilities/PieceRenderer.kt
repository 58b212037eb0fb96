package com.cyvinix.spiderhunt.utilities

import com.cyvinix.spiderhunt.compat.SpiderCompat
import java.io.Closeable
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_4590
import net.minecraft.class_8113
import org.joml.Matrix4f

/**
 * Renders a [RenderPiece] through a block display entity placed at an [anchor]; the piece's
 * matrix is applied relative to the anchor the display is currently positioned at.
 */
class PieceRenderer : Closeable {
    var entity: class_8113.class_8115? = null
        private set

    private var anchor = Vector()
    private var lastMatrix: Matrix4f? = null

    /** The previous display, kept alive for a few ticks after re-anchoring. */
    private var retiring: class_8113.class_8115? = null
    private var retiringAnchor = Vector()
    private var retiringLastMatrix: Matrix4f? = null
    private var retiringTicks = 0

    /** Re-anchors whenever the display is gone, the world changes or the part drifts beyond [REBASE_DISTANCE]. */
    fun render(piece: RenderPiece) {
        // The twin is updated before any rebase below, so a display retired in this call is not
        // posed again until the next call.
        updateRetiringTwin(piece)

        var entity = this.entity
        // A missing display, one where method_31481 is true, or one in another world is discarded
        // and replaced with no overlap.
        if (entity == null || entity.method_31481() || entity.method_37908() != piece.world) {
            entity?.method_31472()
            entity = spawn(piece)
        } else if (piece.position.clone().subtract(anchor).length() > REBASE_DISTANCE) {
            // Keep the displaced display alive for a few ticks alongside its replacement.
            retiring?.method_31472()
            retiring = entity
            retiringAnchor = anchor.clone()
            retiringLastMatrix = lastMatrix
            retiringTicks = OVERLAP_TICKS
            entity = spawn(piece)
        }

        // This runs after any spawn, so the offset comes from the new anchor and a fresh display
        // starts at offset zero.
        lastMatrix = applyPose(entity, piece, anchor, lastMatrix)
        entity.method_48883(piece.block)
        entity.method_48846(piece.brightness)
    }

    private fun spawn(piece: RenderPiece): class_8113.class_8115 {
        val entity = SpiderCompat.create(class_1299.field_42460, piece.world)!!
        entity.method_5814(piece.position.x, piece.position.y, piece.position.z)
        entity.method_5780(PIECE_TAG)
        this.entity = entity
        piece.world.method_8649(entity)
        anchor = piece.position.clone()
        lastMatrix = null
        return entity
    }

    /** Keeps posing the retiring display until its overlap ticks run out, then discards it. */
    private fun updateRetiringTwin(piece: RenderPiece) {
        val old = retiring ?: return
        // The count drops before the check, so with OVERLAP_TICKS at 3 the twin is posed on two
        // more calls and discarded on the third.
        retiringTicks--
        if (retiringTicks <= 0 || old.method_31481() || old.method_37908() != piece.world) {
            old.method_31472()
            retiring = null
            return
        }
        retiringLastMatrix = applyPose(old, piece, retiringAnchor, retiringLastMatrix)
        old.method_48883(piece.block)
        old.method_48846(piece.brightness)
    }

    private fun applyPose(
        entity: class_8113.class_8115, piece: RenderPiece, anchor: Vector, last: Matrix4f?,
    ): Matrix4f {
        val offset = piece.position.clone().subtract(anchor)
        // An anchor of (0,0,0) and a position of (2,0,1) translate by (2,0,1) before the piece
        // matrix is applied.
        val matrix = Matrix4f().translate(offset.toVector3f()).mul(piece.matrix)
        if (matrix != last) {
            entity.method_48849(class_4590(matrix))
            // A display with no previous matrix gets 0 here, and later changes get 1.
            entity.method_52524(if (last == null) 0 else 1)
            entity.method_52525(0)
        }
        return matrix
    }

    /** Whether [other] is one of this renderer's entities. */
    fun owns(other: class_1297): Boolean =
        entity === other || retiring === other

    override fun close() {
        entity?.method_31472()
        entity = null
        retiring?.method_31472()
        retiring = null
    }

    private companion object {
        /** Distance at which the display is moved to a fresh anchor to stay near its parts. */
        const val REBASE_DISTANCE = 6.0

        /** Ticks the previous display stays alive after re-anchoring. */
        const val OVERLAP_TICKS = 3
    }
}
