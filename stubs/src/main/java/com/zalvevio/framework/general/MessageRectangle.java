// Stand-in for the host workbench: a rounded, translucent box with icon, title and message (notifications).
package com.zalvevio.framework.general;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;

/** Placed in glass-pane coordinates with setPositionX/Y and setSize. */
public class MessageRectangle extends JComponent {
    private Color fillColor = Color.DARK_GRAY;
    private Icon icon;
    private String title = "";
    private String message = "";
    private float opacity = 1f;

    public MessageRectangle() {
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setPositionX(int x) {
        setLocation(x, getY());
    }

    public void setPositionY(int y) {
        setLocation(getX(), y);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Opacity from 0 (invisible) to 1; shown after refresh(). */
    public void setOpacity(float opacity) {
        this.opacity = Math.max(0f, Math.min(1f, opacity));
    }

    public void refresh() {
        repaint();
    }

    /** On removal from the glass pane the area below is repainted, so no faded box is left behind. */
    public void removeNotify() {
        if (getParent() != null) {
            getParent().repaint(getX(), getY(), getWidth(), getHeight());
        }
        super.removeNotify();
    }

    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setComposite(AlphaComposite.SrcOver.derive(opacity * 0.85f));
        g.setColor(fillColor);
        g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 20, 20);
        g.setColor(Color.WHITE);
        g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 20, 20);
        int x = 12;
        if (icon != null) {
            icon.paintIcon(this, g, x, 12);
            x += icon.getIconWidth() + 8;
        }
        g.setFont(getFont().deriveFont(Font.BOLD));
        g.drawString(title, x, 24);
        g.setFont(getFont());
        FontMetrics metrics = g.getFontMetrics();
        int y = 24 + metrics.getHeight() + 4;
        StringBuilder line = new StringBuilder();
        for (String word : message.split(" ")) {
            if (line.length() > 0 && metrics.stringWidth(line + " " + word) > getWidth() - x - 12) {
                g.drawString(line.toString(), x, y);
                y += metrics.getHeight();
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        g.drawString(line.toString(), x, y);
        g.dispose();
    }
}
