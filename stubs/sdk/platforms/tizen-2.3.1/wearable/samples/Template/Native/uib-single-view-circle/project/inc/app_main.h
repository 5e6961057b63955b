/*
 * Stands in for the SDK's UI Builder template: the application entry the UI Builder runs.
 */
#ifndef __APP_MAIN_H__
#define __APP_MAIN_H__

#include <app.h>
#include <Elementary.h>
#include "uib_views.h"

typedef struct _app_data app_data;

app_data *uib_app_create(void);
void uib_app_destroy(app_data *app);
int uib_app_run(app_data *app, int argc, char **argv);

#endif /* __APP_MAIN_H__ */
