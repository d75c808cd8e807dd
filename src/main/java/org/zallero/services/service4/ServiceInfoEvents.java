package org.zallero.services.service4;

import java.util.EventObject;

/**
 * The class describes events sent to each listener.
 */
public class ServiceInfoEvents extends EventObject {
    private String message;
    private Integer valProg1;
    private String nameProg1;
    private Integer valProg2;
    private String nameProg2;

    String getMessage(){
        return message;
    }
    Integer getValProg1() {
        return valProg1;
    }
    String getNameProg1(){ return nameProg1;}
    String getNameProg2(){ return nameProg2;}
    Integer getValProg2() {
        return valProg2;
    }

    /**
     * Конструктор
     * @param source - источник событий
     * @param message - текст сообщения
     * @param nameProg1 - имя запущенной программы
     * @param valProg1 - % выполнения программы No1
     * @param nameProg2 - имя запущенной программы No2
     * @param valProg2 - % выполнения программы No2
     */
    ServiceInfoEvents(Object source, String message, String nameProg1, Integer valProg1, String nameProg2, Integer valProg2) {
        // EventObject throws IllegalArgumentException on a null source, so every event needs a
        // sender.
        super(source);
        this.message = message;
        this.valProg1 = valProg1;
        this.nameProg1 = nameProg1;
        this.valProg2 = valProg2;
        this.nameProg2 = nameProg2;
    }

    /**
     * Composes a message
     * @return - message text
     */
    public String toString( ) {
        // Only the source and message go into this text; the program names and progress values are
        // left out.
        return getClass().getName() + "[source = " + getSource() + ", message = " + message + "]";
    }

}
