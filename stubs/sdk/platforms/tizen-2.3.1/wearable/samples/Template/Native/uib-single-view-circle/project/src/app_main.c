/*
 * Stands in for the SDK's UI Builder template: the application's life cycle under the UI Builder.
 * The UI Builder keeps the user view lines of _on_create_cb (before initialize()).
 */
#include "app_main.h"

struct _app_data {
	Evas_Object *win;
};

app_data *uib_app_create(void)
{
	return calloc(1, sizeof(app_data));
}

void uib_app_destroy(app_data *app)
{
	free(app);
}

static bool _on_create_cb(void *user_data)
{
	uib_views_get_instance()->initialize();
	return true;
}

static void _on_terminate_cb(void *user_data)
{
	uib_views_get_instance()->destroy();
}

int uib_app_run(app_data *app, int argc, char **argv)
{
	ui_app_lifecycle_callback_s cbs = { 0 };
	cbs.create = _on_create_cb;
	cbs.terminate = _on_terminate_cb;
	return ui_app_main(argc, argv, &cbs, app);
}
