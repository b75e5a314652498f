/*
 * A standalone Swing program that swaps one mod jar for another after the game has closed. It
 * takes the installed jar path and the downloaded jar path as its two arguments and shows a small
 * always-on-top window. A worker thread polls until the old jar can be renamed onto itself, then
 * deletes it and moves the new jar into its place. The worker changes the window only through
 * SwingUtilities.invokeLater. The process exits with 0 two seconds after "Done", or with 1 once
 * the error dialog is dismissed. The language flag is set first in main, because tr reads it for
 * every message.
 */
package org.brivelin.falatiaEssentials.update;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

public class FalatiaUpdater {
    // Глобальна змінна мови для цього процесу
    private static boolean isUkrainian = false;

    public static void main(String @NotNull [] args) {
        // 0. Визначаємо мову на початку
        String lang = Locale.getDefault().getLanguage();
        // "uk" is the ISO 639 code for Ukrainian, and "ua" is accepted as well; any other default
        // locale gives English text.
        isUkrainian = lang.equals("uk") || lang.equals("ua");

        // Precondition: args[0] is the installed jar and args[1] is the new jar, in that order;
        // extra arguments are ignored.
        if (args.length < 2) {
            JOptionPane.showMessageDialog(null,
                    tr("Error: Missing file paths!\nThis program is launched automatically by the game.",
                            "Помилка: Не передано шляхи до файлів!\nЦя програма запускається автоматично грою."),
                    "Falatia Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        File oldMod = new File(args[0]);
        File newMod = new File(args[1]);

        // 1. Налаштування візуального вигляду (системний стиль)
        try {
            // If the system look-and-feel can't be applied, Swing keeps its default one and the
            // updater carries on.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ignored) {}

        JFrame frame = new JFrame("Falatia Updater");
        frame.setSize(350, 140);
        // Closing the window ends the whole process, including the worker thread, whatever step it
        // has reached.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setResizable(false);
        frame.setAlwaysOnTop(true);
        frame.setLayout(new BorderLayout());

        JLabel statusLabel = new JLabel(tr("Waiting for game to close...", "Очікування закриття гри..."), SwingConstants.CENTER);
        statusLabel.setFont(new Font("Segoe UI", Font.BOLD, 14));
        statusLabel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));
        frame.add(statusLabel, BorderLayout.NORTH);

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        progressBar.setString(tr("Closing Minecraft...",
                "Закриття Minecraft..."));
        progressBar.setBorder(BorderFactory.createEmptyBorder(5, 15, 15, 15));
        frame.add(progressBar, BorderLayout.SOUTH);

        frame.setVisible(true);

        // Polling and sleeping run here, not on the Swing event thread, so the window keeps
        // repainting while it waits.
        new Thread(() -> {
            try {
                // 2. ОЧІКУВАННЯ ЗАКРИТТЯ ГРИ
                boolean locked = true;
                int attempts = 0;

                // With at most 60 tries and a 500 ms sleep after each failed one, the wait ends
                // after about 60 × 0.5 s = 30 s. Once that happens, locked is still true.
                while (locked && attempts < 60) { // 30 секунд таймаут
                    if (oldMod.exists()) {
                        // Trick: спробуємо перейменувати файл на самого себе.
                        // Windows дозволить це лише коли файл не зайнятий Java.
                        if (oldMod.renameTo(oldMod)) {
                            locked = false;
                        }
                    } else {
                        locked = false; // Якщо файла чомусь немає - продовжуємо
                    }

                    if (locked) {
                        Thread.sleep(500);
                        attempts++;
                    }
                }

                // The message of this exception is what the error dialog in the catch block shows
                // to the user.
                if (locked) {
                    throw new Exception(tr("File locked! Please close the game manually.",
                            "Файл заблоковано! Закрийте гру вручну."));
                }

                // 3. ВСТАНОВЛЕННЯ
                SwingUtilities.invokeLater(() -> {
                    statusLabel.setText(tr("Installing update...",
                            "Встановлення оновлення..."));
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(50);
                    progressBar.setString(tr("Updating...", "Оновлення..."));
                });

                Thread.sleep(500); // Невелика затримка для візуалу

                // Видаляємо старий
                if (oldMod.exists()) Files.delete(oldMod.toPath());

                // Переміщуємо новий
                if (newMod.exists()) {
                    // The new jar takes the exact path of the old one, so the game loads it under
                    // the old file name.
                    Files.move(newMod.toPath(), oldMod.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    throw new Exception(tr("New file not found!", "Новий файл не знайдено!"));
                }

                SwingUtilities.invokeLater(() -> {
                    progressBar.setValue(100);
                    progressBar.setString(tr("Done!", "Готово!"));
                    statusLabel.setText(tr("Done! Please start the game.",
                            "Готово! Запустіть гру."));
                });

                // Keeps the "Done" text on screen for two seconds before the process ends.
                Thread.sleep(2000);
                System.exit(0);

            } catch (Exception e) {
                e.printStackTrace();
                // Covers the lock timeout, a missing new file, I/O errors and interrupts.
                // showMessageDialog is modal, so System.exit(1) runs only after the user closes
                // the dialog.
                SwingUtilities.invokeLater(() -> {
                    String title = tr("Update Failed", "Помилка оновлення");
                    String msg = tr("Error: ", "Помилка: ") + e.getMessage();
                    JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.ERROR_MESSAGE);
                    System.exit(1);
                });
            }
        }).start();
    }

    // Допоміжний метод вибору мови
    private static String tr(String en, String ua) {
        // Picks one of the two literals from the flag set in main; before main sets it, English is
        // returned.
        return isUkrainian ? ua : en;
    }
}
