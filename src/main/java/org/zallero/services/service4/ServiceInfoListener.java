package org.zallero.services.service4;

/**
 * Интерфейс для приема сообщений
 */
interface ServiceInfoListener {
    /**
     * Отображение сообщения
     * @param e - объект, или значение
     */
    void serviceInfoAvailable(ServiceInfoEvents e);

}
