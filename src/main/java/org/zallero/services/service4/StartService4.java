/*
 * Launches the service from the command line: the static initializer turns off AWT headless mode
 * before main runs, and main checks the arguments, picks an output file name and runs a
 * ServiceInfo built from the input and output names on its own thread.
 */
package org.zallero.services.service4;

import java.awt.GraphicsEnvironment;
import java.io.File;

/**
 * Стартовый класс Сервиса
 */
@SuppressWarnings("Duplicates")
public class StartService4 {
    static {
        System.setProperty("java.awt.headless", "false") ;
        System.out.println("UploadServlet.isHeadless() = " +
                GraphicsEnvironment.isHeadless());
    }

    /**
     * Точка запуска сервиса
     * @param args - [0] - Входной файл; [1] - Выходной файл (необязательно)
     */
    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("Not enough actual parameters:");
            System.out.println("input file [output file]");
            System.out.println("program exit");
            System.exit(-1);
        } else if (!new File(args[0]).exists()) {
            // A missing input file only prints this, and main returns without starting anything.
            System.out.println("The input file is not exist");
        } else {
            String fNOut;
            if (args.length == 1) {
                // set output file name
                int lTmp = 0;
                do {
                    // Tries Service4_out(00).xml, then (01) and upward, keeping the first name not
                    // on disk; from 10 on there is no leading zero, e.g. Service4_out(10).xml.
                    fNOut = Util.FILE_NAME + "_out(" + (lTmp < 10 ? "0" : "") + (lTmp++) + ").xml";
                } while (new File(fNOut).exists());
                System.out.println("The name of output file: " + fNOut);
            } else {
                fNOut = args[1];
            }
            // create object
            ServiceInfo sf = new ServiceInfo(args[0], fNOut);
            // start process
            Thread controlService = new Thread(sf);
            // main returns right after start; the process keeps running while this non-daemon
            // thread works.
            controlService.start();
        }
    }
}
