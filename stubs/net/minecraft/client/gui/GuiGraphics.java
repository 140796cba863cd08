// Stand-in for Minecraft's GuiGraphics: GUI drawing (fills, text, textures), painted onto a java.awt image a host can save.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public int guiWidth() { return image.getWidth(); }

    public int guiHeight() { return image.getHeight(); }

    public PoseStack pose() { return pose; }

    /** What has been drawn so far. */
    public BufferedImage image() { return image; }

    private int tx(int x) { return x + Math.round(pose.translationX()); }

    private int ty(int y) { return y + Math.round(pose.translationY()); }

    /** Fills the rectangle between the two corners with an ARGB colour, blending by its alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(tx(Math.min(x1, x2)), ty(Math.min(y1, y2)), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its top-left corner at (x, y); a colour with no alpha bits is opaque. Returns the end x. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, tx(x + 1), ty(y + 1 + 7));
        }
        g.setColor(new Color(color, true));
        g.drawString(text, tx(x), ty(y + 7));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** Draws the (u, v, uWidth, vHeight) part of a texture stretched over (x, y, width, height). */
    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float u, float v,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage texture = TEXTURES.computeIfAbsent(atlas, GuiGraphics::load);
        if (texture == null) {
            fill(x, y, x + width, y + height, 0xFFF800F8);
            return;
        }
        float sx = texture.getWidth() / (float) textureWidth;
        float sy = texture.getHeight() / (float) textureHeight;
        g.drawImage(texture, tx(x), ty(y), tx(x + width), ty(y + height),
                Math.round(u * sx), Math.round(v * sy), Math.round((u + uWidth) * sx), Math.round((v + vHeight) * sy), null);
    }

    private static BufferedImage load(ResourceLocation id) {
        try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + id.getNamespace() + "/" + id.getPath())) {
            return in == null ? null : ImageIO.read(in);
        } catch (Exception e) {
            return null;
        }
    }
}
